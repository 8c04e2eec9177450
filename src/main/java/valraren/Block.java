/*
 * A grid tile holding a type code; setType keeps sprite in step with that code (a concrete image,
 * or none for EMPTY), and draw paints the sprite at pos, which is in pixels.
 */
package valraren;

import java.awt.Graphics2D;

public class Block {

    public static final int EMPTY = 0;

    public static final int CONCRETE = 2;

    int type;
    
    Sprite sprite;

    Point  pos;

    public Block(Point in_pos) {
        this.pos = in_pos;
    }

    public Block(int in_type) {
        setType(in_type);
    }

    /**
     * A code other than EMPTY or CONCRETE matches no case, so sprite keeps whatever it held
     * before.
     */
    public void setType(int in_type) {
        type = in_type;
        switch (type) {
            case (EMPTY):
                sprite = null;
                break;
            case (CONCRETE):
                sprite = new Sprite("sprite_concrete.png");
                break;
        }
    }

    public void draw(Graphics2D g2d) {
        g2d.drawImage(sprite.getImage(), (int) pos.x, (int) pos.y, null);
    }
}
