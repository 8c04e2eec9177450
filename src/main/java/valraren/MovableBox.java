/*
 * A pushable box that keeps its position in tile units and animates a push over repeated run()
 * calls. A move method records startPosition and targetPosition and clears the player's
 * waitingForInput. For a normal box the target is one tile away; for an ice box it is the farthest
 * walkable tile in that direction. Each run() moves gridPos along the smooth() curve until it
 * reaches the target, then snaps to it, updates the parent's counter and gives input back to the
 * player. setParent must be called before any move, because the move methods and run() go through
 * parent.player.
 */
package valraren;

import java.awt.Graphics2D;

public class MovableBox implements Runnable {

    Point gridPos;
    Thread t;
    int count = 0;
    GameViewport parent;
    Point targetPosition, startPosition; //for moving this box
    final public static int TYPE_NORMAL = 0;
    final public static int TYPE_ICE = 1;
    final public static int TYPE_PULL = 2;
    int type;
    Block[][] blocks;
    final Sprite normalBoxUnplaced = new Sprite("sprite_box.png");
    final Sprite normalBoxPlaced = new Sprite("sprite_box_placed.png");
    final Sprite iceBoxUnplaced = new Sprite("sprite_ice.png");
    final Sprite iceBoxPlaced = new Sprite("sprite_ice_placed.png");
    Sprite unPlacedImage;
    Sprite placedImage;
    /**
     * Types other than normal and ice keep this default, because the constructor only reassigns
     * the sprites for those two.
     */
    Sprite currentImage = normalBoxUnplaced;

    public MovableBox(Point in_point, int in_type) {
        this.type = in_type;
        this.gridPos = in_point.getCopy();

        // set images
        if (this.type == TYPE_NORMAL) {
            unPlacedImage = normalBoxUnplaced;
            placedImage = normalBoxPlaced;
            currentImage = normalBoxUnplaced;
        } else if (this.type == TYPE_ICE) {
            unPlacedImage = iceBoxUnplaced;
            placedImage = iceBoxPlaced;
            currentImage = iceBoxUnplaced;
        }

    }

    /**
     * gridPos is in tiles, so multiplying by 32 gives the pixel corner; part-way through a move, x
     * = 2.5 draws at pixel 80.
     */
    public void draw(Graphics2D g2d) {
        g2d.drawImage(currentImage.getImage(), (int) (gridPos.x * 32), (int) (gridPos.y * 32), null);
    }

    public void setPlaced() {
        currentImage = placedImage;
    }

    public void setUnplaced() {
        currentImage = unPlacedImage;
    }

    @Override
    public void run() {
        // Nothing happens until a move method sets targetPosition, so this can be called on every
        // frame.
        if (targetPosition != null) {
            count++;
            if (this.type == MovableBox.TYPE_NORMAL) {
                if (targetPosition.y < this.gridPos.y) {
                    // A normal box follows the curve from startPosition: after 4 ticks smooth(4π)
                    // is 0.5, so the box is halfway, and after 8 ticks it is one whole tile away.
                    this.gridPos.y = startPosition.y - smooth(count * Math.PI);
                }
                if (targetPosition.y > this.gridPos.y) {
                    this.gridPos.y = startPosition.y + smooth(count * Math.PI);
                }
                if (targetPosition.x < this.gridPos.x) {
                    this.gridPos.x = startPosition.x - smooth(count * Math.PI);
                }
                if (targetPosition.x > this.gridPos.x) {
                    this.gridPos.x = startPosition.x + smooth(count * Math.PI);
                }
            } else if (this.type == MovableBox.TYPE_ICE) {
                // eased start for the first tile, then a constant slide
                if (targetPosition.y < this.gridPos.y) {
                    // For ticks 1 to 8 the ice box eases across the first tile. From tick 9 it
                    // adds 0.125 per tick, so a 3-tile slide takes 8 + 16 = 24 ticks.
                    this.gridPos.y = count <= 8 ? startPosition.y - smooth(count * Math.PI) : this.gridPos.y - 0.125;
                }
                if (targetPosition.y > this.gridPos.y) {
                    this.gridPos.y = count <= 8 ? startPosition.y + smooth(count * Math.PI) : this.gridPos.y + 0.125;
                }
                if (targetPosition.x < this.gridPos.x) {
                    this.gridPos.x = count <= 8 ? startPosition.x - smooth(count * Math.PI) : this.gridPos.x - 0.125;
                }
                if (targetPosition.x > this.gridPos.x) {
                    this.gridPos.x = count <= 8 ? startPosition.x + smooth(count * Math.PI) : this.gridPos.x + 0.125;
                }
            }

            // Positions are compared after rounding to whole pixels, so a value a hair off the
            // target still ends the move. An ice box with no walkable tile has a target equal to
            // its start, so the first call stops it at once.
            if (Math.round(this.gridPos.x * 32) == Math.round(targetPosition.x * 32) && Math.round(this.gridPos.y * 32) == Math.round(targetPosition.y * 32)) {
                // Copying the exact target removes any drift left by the curve or by the 0.125
                // steps.
                this.gridPos = targetPosition.getCopy();
                System.out.println("Stopped at: " + gridPos.toString(true, false));
                targetPosition = null;
                startPosition = null;
                System.out.println(count);
                count = 0;
                if( parent != null ) {
                    parent.updateCounter();
                } else {
                    System.out.println("A box is missing a parent!");
                }
                // Player.run keeps waitingForInput false while isMovingBox is set, so the player
                // waits for these lines.
                parent.player.waitingForInput = true;
                parent.player.isMovingBox = false;
            }
        }
    }

    public void moveUp() {
        parent.player.waitingForInput = false;
        // startPosition must be a separate Point because run() changes gridPos in place, and the
        // curve is measured from a fixed origin.
        startPosition = new Point(gridPos.x, gridPos.y);
        if (this.type == TYPE_NORMAL) {
            targetPosition = new Point(gridPos.x, gridPos.y - 1);
        }
        if (this.type == TYPE_ICE) {
            targetPosition = getIceTargetLocation('u');
        }
    }

    void moveDown() {
        parent.player.waitingForInput = false;
        startPosition = new Point(gridPos.x, gridPos.y);
        if (this.type == TYPE_NORMAL) {
            targetPosition = new Point(gridPos.x, gridPos.y + 1);
        }
        if (this.type == TYPE_ICE) {
            targetPosition = getIceTargetLocation('d');
        }
    }

    void moveLeft() {
        parent.player.waitingForInput = false;
        startPosition = new Point(gridPos.x, gridPos.y);
        if (this.type == TYPE_NORMAL) {
            targetPosition = new Point(gridPos.x - 1, gridPos.y);
        }
        if (this.type == TYPE_ICE) {
            targetPosition = getIceTargetLocation('l');
        }
    }

    void moveRight() {
        parent.player.waitingForInput = false;
        startPosition = new Point(gridPos.x, gridPos.y);
        if (this.type == TYPE_NORMAL) {
            targetPosition = new Point(gridPos.x + 1, gridPos.y);
        }
        if (this.type == TYPE_ICE) {
            targetPosition = getIceTargetLocation('r');
        }
    }

    public void setParent(GameViewport in_parent) {
        this.parent = in_parent;
    }

    //return value eases from 0 to 1 as x goes from 0 to 8 * PI
    public double smooth(double x) {
        // Scaling by 1/8 maps 8π to π, so the sine moves from -1 to 1 over half a period; x = 2π
        // gives (sin(-π/4) + 1)/2 ≈ 0.15.
        x *= 0.125;
        double y = Math.sin(x - (Math.PI * 0.5));
        return (y + 1) * 0.5;
    }

    /**
     * Steps from gridPos one tile at a time while parent.isWalkable accepts the next tile, and
     * returns the last tile accepted. That is the current tile if the first neighbour is blocked.
     * The direction must be 'l', 'r', 'u' or 'd'; any other char returns null.
     */
    public Point getIceTargetLocation(char direction) {
        parent.player.waitingForInput = false;
        Point returnPosition = gridPos.getCopy();
        if (direction == 'l') {
            while (parent.isWalkable((int) returnPosition.x - 1, (int) returnPosition.y)) {
                returnPosition.x--;
            }
            System.out.println("Pushing ball to " + returnPosition.toString(true, false));
            return returnPosition;
        }
        if (direction == 'r') {
            while (parent.isWalkable((int) returnPosition.x + 1, (int) returnPosition.y)) {
                returnPosition.x++;
            }
            System.out.println("Pushing ball to " + returnPosition.toString(true, false));
            return returnPosition;
        }
        if (direction == 'u') {
            while (parent.isWalkable((int) returnPosition.x, (int) returnPosition.y - 1)) {
                returnPosition.y--;
            }
            System.out.println("Pushing ball to " + returnPosition.toString(true, false));
            return returnPosition;
        }
        if (direction == 'd') {
            while (parent.isWalkable((int) returnPosition.x, (int) returnPosition.y + 1)) {
                returnPosition.y++;
            }
            System.out.println("Pushing ball to " + returnPosition.toString(true, false));
            return returnPosition;
        }
        return null;
    }
}
