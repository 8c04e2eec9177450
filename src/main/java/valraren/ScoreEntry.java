/*
 * Holds one score row and converts its "minutes:seconds" time to milliseconds; "1:05.5" gives
 * 65500.
 */
package valraren;

public class ScoreEntry {
    String name;
    int moves;
    String time;
    
    public ScoreEntry( String in_name, int in_moves, String in_time ){
        this.name = in_name;
        this.moves = in_moves;
        this.time = in_time;
    }
    public int getTimeInMs(){
        return (int)(Integer.parseInt(this.time.split(":")[0]) * 60000 + Double.parseDouble(this.time.split(":")[1]) * 1000);
    }
}
