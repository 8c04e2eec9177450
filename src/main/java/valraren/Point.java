/*
 * A mutable pair of double coordinates used for tile positions, with copying, text formatting,
 * distance and rounding to whole values.
 */
package valraren;

public class Point {
    double x, y;
    public Point(){
        
    }
    public Point(Point in_p){
        this.x = in_p.x;
        this.y = in_p.y;
    }
    public Point(double in_x, double in_y) {
        this.x = in_x;
        this.y = in_y;
    }
    public void set( double in_x, double in_y ){
        this.x = in_x;
        this.y = in_y;
    }
    /**
     * With rounded set, each axis goes through Math.round, so (2.6, 3.4) with both flags true
     * gives "(3,3)"; without it the raw doubles print, as "(2.6,3.4)".
     */
    public String toString( boolean parenthesised, boolean rounded ){
        int round_x = (int)Math.round(this.x);
        int round_y = (int)Math.round(this.y);
        
        if( rounded ){
            if( parenthesised ){
                return "(" + round_x + "," + round_y + ")";
            }else{
                return "" + round_x + "," + round_y;
            }
        }else{
            if( parenthesised ){
                return "(" + this.x + "," + this.y + ")";
            }else{
                return "" + this.x + "," + this.y;
            }
        }
    }
    //pythagorean theorem
    public double getDistance(Point in_point) {
        return Math.sqrt((in_point.x - this.x) * (in_point.x - this.x) + (in_point.y - this.y) * (in_point.y - this.y));
    }
    /**
     * Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    public void snap(){
        this.x = Math.round(this.x);
        this.y = Math.round(this.y);
    }
    public Point getCopy(){
        return new Point(x,y);
    }
}
