/*
 * Pairs a profile name with a progress number; the one-argument constructor starts progress at 0.
 */
package valraren;

public class User {
    public int progress;
    public String name;
    public User(String in_name,int in_progress){
        this.name = in_name;
        this.progress = in_progress;
    }
    public User(String in_name){
        this.name = in_name;
        this.progress = 0;
    }
}
