/*
 * Keeps an editable level, made of a 25 x 18 grid of Blocks, a start point, a box list and a
 * target list, and writes pieces into it from mouse presses and drags through place. A 10 ms timer
 * repaints the panel and sizes the frame once it is shown. paint draws the level with
 * GameViewport.drawLevel and draws the strip with the MenuViewport helpers. save passes the four
 * pieces of state to a LevelContainer. load swaps in all four from a loaded LevelContainer, so the
 * grid array itself is replaced rather than filled in.
 */
package valraren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Level editor: a click or a drag on the grid places the chosen piece, one piece a cell. The
 * strip below the grid holds the choices and the save, load and menu buttons.
 */
public class EditorViewport extends JPanel implements ActionListener, MouseMotionListener, MouseListener {

    /**
     * Each value is both the slot in the strip and the index into choiceImages, because
     * mousePressed derives it as (x - 8) / 40. The order here is therefore the order on screen.
     */
    public static final int CHOICE_CONCRETE = 0;
    public static final int CHOICE_EMPTY = 1;
    public static final int CHOICE_START = 2;
    public static final int CHOICE_BOX = 3;
    public static final int CHOICE_ICE = 4;
    public static final int CHOICE_TARGET = 5;

    MasterPanel parent;

    /**
     * Indexed [column][row]. 25 x 32 = 800 px wide and 18 x 32 = 576 px high, so the grid ends
     * where the strip begins.
     */
    Block[][] blocks = new Block[25][18];
    // Off the grid until a start is placed.
    Point startPoint = new Point(-1, -1);
    /**
     * Boxes and targets hold grid cells, not pixels, and place matches them by cell.
     */
    LinkedList<MovableBox> boxList = new LinkedList<MovableBox>();
    LinkedList<Point> targetList = new LinkedList<Point>();

    int choice = CHOICE_CONCRETE;

    // Drawn in the strip at x = 8 + 40 * choice; EMPTY has no image.
    Sprite[] choiceImages = {new Sprite("sprite_concrete.png"), null, new Sprite("sprite_player.png"), new Sprite("sprite_box.png"), new Sprite("sprite_ice.png"), new Sprite("sprite_target.png")};

    /**
     * The buttons sit in the strip at y 576, to the right of the six choice slots, which end at x
     * 248.
     */
    Rectangle rect_save = new Rectangle(584, 576, 64, 32);
    Rectangle rect_load = new Rectangle(656, 576, 64, 32);
    Rectangle rect_menu = new Rectangle(728, 576, 64, 32);

    Sprite btn_save = new Sprite("button_save.png");
    Sprite btn_load = new Sprite("button_load.png");
    Sprite btn_menu = new Sprite("button_menu.png");

    /**
     * Last pointer position, updated on move and drag only, so the buttons can be highlighted
     * under it.
     */
    Point mouse;

    Timer timer;

    final Dimension size = new Dimension(800, 608);

    public EditorViewport(MasterPanel in_parent) {
        parent = in_parent;

        mouse = new Point(0.0, 0.0);

        for (int ix = 0; ix < 25; ix++) {
            for (int iy = 0; iy < 18; iy++) {
                // Each Block gets its pixel corner, e.g. cell (3, 2) sits at (96, 64).
                blocks[ix][iy] = new Block(new Point(ix * 32, iy * 32));
            }
        }

        setFocusable(true);
        setBackground(new Color(60, 60, 60));

        addMouseMotionListener(this);
        addMouseListener(this);

        timer = new Timer(10, this);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {

        // The frame is packed only while the shown panel is not yet 800 wide. After that each tick
        // only repaints.
        if (isShowing() && getWidth() != size.getWidth()) {
            setPreferredSize(size);
            parent.parent.pack();
        }

        repaint();
    }

    /**
     * Clears the cell at pixel (x, y) and puts the chosen piece there; outside the grid nothing
     * happens.
     */
    private void place(int x, int y) {
        // These bounds match the grid, so cx stays in 0..24 and cy in 0..17. For example, (100,
        // 70) gives cell (3, 2).
        if (x < 0 || y < 0 || x >= 800 || y >= 576) {
            return;
        }
        int cx = x / 32;
        int cy = y / 32;

        // Every kind of piece is cleared from the cell first, so a cell holds at most one piece.
        // CHOICE_EMPTY has no case below, which makes it the eraser.
        blocks[cx][cy].setType(Block.EMPTY);
        boxList.removeIf(box -> (int) box.gridPos.x == cx && (int) box.gridPos.y == cy);
        targetList.removeIf(target -> (int) target.x == cx && (int) target.y == cy);
        if ((int) startPoint.x == cx && (int) startPoint.y == cy) {
            startPoint = new Point(-1, -1);
        }

        switch (choice) {
            case CHOICE_CONCRETE:
                blocks[cx][cy].setType(Block.CONCRETE);
                break;
            case CHOICE_START:
                // Assigning here replaces any earlier start, so the level keeps a single start.
                startPoint = new Point(cx, cy);
                break;
            case CHOICE_BOX:
                boxList.add(new MovableBox(new Point(cx, cy), MovableBox.TYPE_NORMAL));
                break;
            case CHOICE_ICE:
                boxList.add(new MovableBox(new Point(cx, cy), MovableBox.TYPE_ICE));
                break;
            case CHOICE_TARGET:
                targetList.add(new Point(cx, cy));
                break;
        }
    }

    private JFileChooser createChooser(String folder) {
        JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir") + folder));
        chooser.setFileFilter(new FileFilterLvl(".lvl"));
        return chooser;
    }

    private void save() {
        JFileChooser chooser = createChooser("/levels/custom");
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // "mine" becomes "mine.lvl". A cancelled dialog writes nothing.
            if (!file.getName().endsWith(".lvl")) {
                file = new File(file.getPath() + ".lvl");
            }
            new LevelContainer(blocks, startPoint, boxList, targetList).saveFile(file);
        }
    }

    private void load() {
        JFileChooser chooser = createChooser("/levels");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            LevelContainer level = new LevelContainer();
            level.loadFile(chooser.getSelectedFile());
            // The loaded objects become the editor's own, with no copies taken.
            blocks = level.blocks;
            startPoint = level.startPoint;
            boxList = level.boxList;
            targetList = level.targetList;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHints(rh);

        GameViewport.drawLevel(g2d, choiceImages[CHOICE_TARGET], blocks, targetList, boxList);
        // An unset start at (-1, -1) is drawn at (-32, -32), outside the panel.
        g2d.drawImage(choiceImages[CHOICE_START].getImage(), (int) startPoint.x * 32, (int) startPoint.y * 32, null);

        // Every slot gets an outline, including EMPTY, which has no image.
        for (int i = 0; i < choiceImages.length; i++) {
            if (choiceImages[i] != null) {
                g2d.drawImage(choiceImages[i].getImage(), 8 + 40 * i, 576, null);
            }
            g2d.setColor(new Color(0, 0, 0, 80));
            g2d.drawRect(8 + 40 * i, 576, 31, 31);
        }
        MenuViewport.drawHighlight(g2d, new Rectangle(8 + 40 * choice, 576, 31, 31));

        MenuViewport.drawButton(g2d, btn_save, rect_save, mouse);
        MenuViewport.drawButton(g2d, btn_load, rect_load, mouse);
        MenuViewport.drawButton(g2d, btn_menu, rect_menu, mouse);

        Toolkit.getDefaultToolkit().sync();
        g.dispose();
    }

    public void mouseDragged(MouseEvent e) {
        mouse.x = e.getX();
        mouse.y = e.getY();

        // Each drag event places the piece at the pointer's cell, so dragging paints a trail of
        // the chosen piece.
        place(e.getX(), e.getY());
    }

    public void mouseMoved(MouseEvent e) {
        mouse.x = e.getX();
        mouse.y = e.getY();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // Presses on the strip (y >= 576) fall outside the grid, so place returns without a
        // change.
        place(e.getX(), e.getY());

        // x 132 gives (132 - 8) / 40 = 3, which is CHOICE_BOX. The 8 px gap after a slot counts
        // toward that slot, and the upper bound of 248 keeps choice in 0..5.
        if (e.getY() >= 576 && e.getX() >= 8 && e.getX() < 8 + 40 * choiceImages.length) {
            choice = (e.getX() - 8) / 40;
        }
        // The three rectangles do not overlap, so a press triggers at most one button.
        if (rect_save.contains(e.getX(), e.getY())) {
            save();
        }
        if (rect_load.contains(e.getX(), e.getY())) {
            load();
        }
        if (rect_menu.contains(e.getX(), e.getY())) {
            parent.soloMenu();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
