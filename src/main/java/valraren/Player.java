/*
 * Holds the player's tile position and animates a one-tile walk over repeated run() calls, using
 * the same easing curve as MovableBox. A move method snaps gridPos to whole tiles, starts the
 * parent's timer on the first move and sets startPosition and targetPosition. run() then moves
 * gridPos until it equals the target, counts the move and updates the parent's counter.
 * waitingForInput is shared with MovableBox, which clears it during a push and sets it again when
 * the box stops.
 */
package valraren;

public class Player {

    Thread t;
    int count;
    GameViewport parent;
    Point gridPos;
    boolean waitingForInput;
    Point targetPosition, startPosition;
    
    boolean isMovingBox;
    
    public Player(GameViewport in_parent, Point startPoint) {
        this.parent = in_parent;
        this.waitingForInput = true;
        this.gridPos = startPoint.getCopy();
        this.isMovingBox = false;
        count = 0;
    }

    public void moveUp() {
        // Snapping first keeps startPosition whole. After 8 ticks, start ± smooth(8π), which is
        // exactly 1.0, lands exactly on the target, so the == check in run() can match.
        this.gridPos.snap();
        if (!parent.keepUpdatingTheTimer) {
            parent.startTiming();
        }
        targetPosition = new Point(gridPos.x, gridPos.y - 1);
        startPosition = new Point(gridPos.x, gridPos.y);
    }

    void moveDown() {
        this.gridPos.snap();
        if (!parent.keepUpdatingTheTimer) {
            parent.startTiming();
        }
        targetPosition = new Point(gridPos.x, gridPos.y + 1);
        startPosition = new Point(gridPos.x, gridPos.y);
    }

    void moveLeft() {
        this.gridPos.snap();
        if (!parent.keepUpdatingTheTimer) {
            parent.startTiming();
        }
        targetPosition = new Point(gridPos.x - 1, gridPos.y);
        startPosition = new Point(gridPos.x, gridPos.y);
    }

    void moveRight() {
        this.gridPos.snap();
        if (!parent.keepUpdatingTheTimer) {
            parent.startTiming();
        }
        targetPosition = new Point(gridPos.x + 1, gridPos.y);
        startPosition = new Point(gridPos.x, gridPos.y);
    }

    public void run() {
        if (targetPosition != null) {
            count++;
            if (targetPosition.y < gridPos.y) {
                gridPos.y = startPosition.y - smooth(count * Math.PI);
            }
            if (targetPosition.y > gridPos.y) {
                gridPos.y = startPosition.y + smooth(count * Math.PI);
            }
            if (targetPosition.x < gridPos.x) {
                gridPos.x = startPosition.x - smooth(count * Math.PI);
            }
            if (targetPosition.x > gridPos.x) {
                gridPos.x = startPosition.x + smooth(count * Math.PI);
            }
            if (gridPos.x == targetPosition.x && gridPos.y == targetPosition.y) {
                targetPosition = null;
                startPosition = null;
                count = 0;
                // While a box is being pushed, input stays blocked; MovableBox.run sets
                // waitingForInput to true when the box stops.
                waitingForInput = !isMovingBox;
                parent.moves += 1;
                parent.updateCounter();
            }
        }
    }

    //return value eases from 0 to 1 as x goes from 0 to 8 * PI
    public double smooth(double x) {
        x *= 0.125;
        double y = Math.sin(x - (Math.PI * 0.5));
        return (y + 1) * 0.5;
    }
}
