/*
 * Plays one loaded level. loadMap builds the LevelContainer and the Player. A 20 ms timer advances
 * the player and every box and repaints. keyPressed starts steps only when canStep allows them.
 * updateCounter treats a null targetPosition as standing still. It ends the level only while
 * keepUpdatingTheTimer is true, which startTiming sets. Finishing writes the score file, may
 * rewrite profiles.pro, and hands control back to the menu through parent.
 */
package valraren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Plays one level on a 25 x 18 grid of 32 px tiles, with the moves and the time in the strip
 * below it.
 */
public class GameViewport extends JPanel implements ActionListener, KeyListener {

    MasterPanel parent;

    /**
     * Null until the first loadMap. actionPerformed and paint check before using it.
     */
    LevelContainer level;
    Player player;
    /**
     * Rewritten by every canStep call, and null when no box is ahead. keyPressed reads it only
     * right after canStep returned true.
     */
    MovableBox pushedBox;

    Sprite image_player = new Sprite("sprite_player.png");
    Sprite image_target = new Sprite("sprite_target.png");

    Timer timer;

    final Dimension size = new Dimension(800, 608);

    int moves;
    /**
     * Both keeps elapsed running and gates the finish in updateCounter.
     */
    boolean keepUpdatingTheTimer;
    long startTime;
    long elapsed;

    public GameViewport(MasterPanel in_parent) {
        parent = in_parent;

        setFocusable(true);
        setBackground(new Color(60, 60, 60));
        addKeyListener(this);

        // Each tick runs the player, then the boxes: a step takes 8 ticks.
        timer = new Timer(20, this);
        timer.start();
    }

    /**
     * Loads levels/<mapname>.lvl, e.g. "3" or "custom/mine".
     */
    public void loadMap(String mapname) {
        level = new LevelContainer();
        // The name is set before loading because updateCounter builds the .sco path and the
        // official check from it.
        level.name = mapname;
        level.loadFile(new File(System.getProperty("user.dir") + "/levels/" + mapname + ".lvl"));

        player = new Player(this, level.startPoint);
        for (MovableBox box : level.boxList) {
            // Each box gets this viewport as its parent.
            box.setParent(this);
        }

        moves = 0;
        elapsed = 0;
        keepUpdatingTheTimer = false;
        // With keepUpdatingTheTimer false, this call only marks boxes already on targets and
        // cannot finish the level.
        updateCounter();
    }

    public void actionPerformed(ActionEvent e) {

        if (isShowing() && getWidth() != size.getWidth()) {
            setPreferredSize(size);
            parent.parent.pack();
        }

        // player stays null until a map is loaded, so the first ticks skip this.
        if (player != null) {
            player.run();
            for (MovableBox box : level.boxList) {
                box.run();
            }
        }

        if (keepUpdatingTheTimer) {
            // Once timing stops, elapsed stays frozen, and getTime keeps showing the final time.
            elapsed = System.currentTimeMillis() - startTime;
        }

        repaint();
    }

    public void startTiming() {
        startTime = System.currentTimeMillis();
        keepUpdatingTheTimer = true;
    }

    /**
     * The elapsed time as "m:ss.s", the form ScoreEntry.getTimeInMs reads.
     */
    public String getTime() {
        // 75432 ms gives 754 tenths: 754 / 600 = 1 minute, 154 / 10 = 15 seconds and 4 tenths, so
        // "1:15.4". Locale.ROOT keeps the digits ASCII.
        long tenths = elapsed / 100;
        return String.format(Locale.ROOT, "%d:%02d.%d", tenths / 600, tenths % 600 / 10, tenths % 10);
    }

    public boolean isWalkable(int x, int y) {
        // The bounds come first so the array index is valid. Any box, of either type, makes its
        // tile unwalkable.
        return x >= 0 && y >= 0 && x < 25 && y < 18 && level.blocks[x][y].type != Block.CONCRETE && boxAt(x, y) == null;
    }

    private MovableBox boxAt(int x, int y) {
        for (MovableBox box : level.boxList) {
            // Rounding matches a box still mid-step to its nearest cell, e.g. x 2.5 counts as 3.
            if (Math.round(box.gridPos.x) == x && Math.round(box.gridPos.y) == y) {
                return box;
            }
        }
        return null;
    }

    private boolean isTarget(Point p) {
        for (Point target : level.targetList) {
            if (Math.round(p.x) == target.x && Math.round(p.y) == target.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the boxes on targets. Once every box stands still on a target the level is finished:
     * the score is written, an official map raises the user's progress, and the menu returns.
     */
    public void updateCounter() {
        // The level can only be finished while the player stands still.
        boolean allPlaced = player.targetPosition == null;
        for (MovableBox box : level.boxList) {
            // A box counts as placed only when it is still and on a target. A box that is moving,
            // or off a target, blocks the finish.
            if (box.targetPosition == null && isTarget(box.gridPos)) {
                box.setPlaced();
            } else {
                box.setUnplaced();
                allPlaced = false;
            }
        }

        if (allPlaced && keepUpdatingTheTimer) {
            elapsed = System.currentTimeMillis() - startTime;
            keepUpdatingTheTimer = false;
            SoundPlayer.playSound("finish.wav");
            LevelContainer.addToScoreFile(new File(System.getProperty("user.dir") + "/levels/" + level.name + ".sco"), parent.user.name, moves, getTime());
            // Short-circuiting means parseInt only runs on official names. Progress only rises, so
            // replaying a lower map keeps it.
            if (level.isAnOfficialMap() && parent.user.progress < Integer.parseInt(level.name)) {
                parent.user.progress = Integer.parseInt(level.name);
                saveProgress();
            }
            parent.soloMenu();
        }
    }

    /**
     * Rewrites the user's "name/progress" line in profiles.pro.
     */
    private void saveProgress() {
        File file = new File(System.getProperty("user.dir") + "/profiles.pro");
        try {
            // Every line whose text before the first "/" equals the user's name is rewritten. On
            // an IOException the in-memory progress stays raised.
            List<String> lineList = Files.readAllLines(file.toPath());
            for (int i = 0; i < lineList.size(); i++) {
                if (lineList.get(i).split("/")[0].equals(parent.user.name)) {
                    lineList.set(i, parent.user.name + "/" + parent.user.progress);
                }
            }
            Files.write(file.toPath(), lineList);
        } catch (IOException e) {
            System.err.println("Error writing to file: " + e.getMessage());
        }
    }

    /**
     * True when the player may step by (dx, dy): no step under way, and the tile walkable, or
     * holding a box whose next tile is walkable, which becomes pushedBox.
     */
    private boolean canStep(int dx, int dy) {
        // A new step is refused until the player's current step has ended.
        if (!player.waitingForInput || player.targetPosition != null) {
            return false;
        }
        int x = (int) Math.round(player.gridPos.x) + dx;
        int y = (int) Math.round(player.gridPos.y) + dy;

        pushedBox = boxAt(x, y);
        if (pushedBox != null) {
            // A wall, or a second box, behind the box refuses the push, since isWalkable rejects
            // any tile holding a box.
            if (!isWalkable(x + dx, y + dy)) {
                return false;
            }
            // The flag and the sound only happen on a push that will take place.
            player.isMovingBox = true;
            SoundPlayer.playSound("push.wav");
            return true;
        }
        return isWalkable(x, y);
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Stopping timing before leaving means no later updateCounter call can score this
                // run.
                keepUpdatingTheTimer = false;
                parent.soloMenu();
                break;
            case KeyEvent.VK_UP:
                if (canStep(0, -1)) {
                    // Within one key press the box is sent first, then the player.
                    if (pushedBox != null) {
                        pushedBox.moveUp();
                    }
                    player.moveUp();
                }
                break;
            case KeyEvent.VK_DOWN:
                if (canStep(0, 1)) {
                    if (pushedBox != null) {
                        pushedBox.moveDown();
                    }
                    player.moveDown();
                }
                break;
            case KeyEvent.VK_LEFT:
                if (canStep(-1, 0)) {
                    if (pushedBox != null) {
                        pushedBox.moveLeft();
                    }
                    player.moveLeft();
                }
                break;
            case KeyEvent.VK_RIGHT:
                if (canStep(1, 0)) {
                    if (pushedBox != null) {
                        pushedBox.moveRight();
                    }
                    player.moveRight();
                }
                break;
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHints(rh);

        if (level != null) {
            drawLevel(g2d, image_target, level.blocks, level.targetList, level.boxList);
            // The player is drawn after the level so it appears on top.
            g2d.drawImage(image_player.getImage(), (int) (player.gridPos.x * 32), (int) (player.gridPos.y * 32), null);

            g2d.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 12));
            // Shadow pass, offset 2 px right and 3 px down.
            g2d.setColor(new Color(0, 0, 0, 80));
            g2d.drawString("Moves: " + moves + "    Time: " + getTime(), 18, 599);
            // Main text pass, drawn over the shadow.
            g2d.setColor(new Color(0xF8C256));
            g2d.drawString("Moves: " + moves + "    Time: " + getTime(), 16, 596);
        }

        Toolkit.getDefaultToolkit().sync();
        g.dispose();
    }

    /**
     * Targets, then concrete, then boxes, 32 px a tile; shared with the editor.
     */
    static void drawLevel(Graphics2D g2d, Sprite image_target, Block[][] blocks, List<Point> targetList, List<MovableBox> boxList) {
        for (Point target : targetList) {
            g2d.drawImage(image_target.getImage(), (int) (target.x * 32), (int) (target.y * 32), null);
        }
        // Only concrete blocks are drawn. Other cells leave the panel background showing.
        for (int ix = 0; ix < 25; ix++) {
            for (int iy = 0; iy < 18; iy++) {
                if (blocks[ix][iy].type == Block.CONCRETE) {
                    blocks[ix][iy].draw(g2d);
                }
            }
        }
        for (MovableBox box : boxList) {
            box.draw(g2d);
        }
    }
}
