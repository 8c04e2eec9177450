/*
 * Shows the official and custom map lists, the scoreboard of the last highlighted map, and the
 * buttons. Pointer moves and wheel scrolls recompute which list row lies under the pointer. That
 * row sets highlightedMapName, whether it is locked, and a freshly loaded Scoreboard when the name
 * changes. A press opens the highlighted map in parent.gameViewport if it is unlocked, and
 * otherwise acts on any sort or screen button under the pointer. A 10 ms timer raises each list's
 * increaser and repaints.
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
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Main menu: the official and custom map lists, the scoreboard of the highlighted map and the
 * buttons that sort it, open the editor and go back to the profiles.
 */
public class MenuViewport extends JPanel implements ActionListener, MouseMotionListener, MouseListener, MouseWheelListener {

    MasterPanel parent;

    /**
     * Built by recreateMapLists, with argument 0 for the official list and 1 for the custom one.
     */
    MapList officialList;
    MapList customList;

    /**
     * Null until a row is highlighted, and again after recreateMapLists.
     */
    Scoreboard scoreboard;

    Sprite image_background = new Sprite("menu_fullbg.gif");

    Timer timer;

    Point mouse;
    /**
     * Top-left corner of the highlighted row, or null while the pointer is over no row.
     */
    Point highlighterPosition;

    final Dimension size = new Dimension(800, 608);

    // 11 rows of 16 px, 128 px wide, centred on the x the lists are drawn at.
    Rectangle officialRect = new Rectangle(80, 192, 128, 176);
    /**
     * Same shape as officialRect, 176 px to the right.
     */
    Rectangle customRect = new Rectangle(256, 192, 128, 176);

    Rectangle rect_sortMoves = new Rectangle(448, 376, 128, 32);
    Rectangle rect_sortTime = new Rectangle(592, 376, 128, 32);
    Rectangle rect_profiles = new Rectangle(80, 512, 128, 32);
    Rectangle rect_editor = new Rectangle(256, 512, 128, 32);

    Sprite btn_sortMoves = new Sprite("button_moves.png");
    Sprite btn_sortTime = new Sprite("button_time.png");
    Sprite btn_profiles = new Sprite("button_profiles.png");
    Sprite btn_editor = new Sprite("button_editor.png");

    /**
     * Path under levels/ without the suffix: "3", or "custom/" + name for a custom map.
     */
    String highlightedMapName = "";
    /**
     * Kept with highlightedMapName, and stops mousePressed from opening a locked map.
     */
    boolean highlightedMapLocked;

    public MenuViewport(MasterPanel in_parent) {
        parent = in_parent;

        mouse = new Point(0.0, 0.0);
        // Both lists exist before any listener is added.
        recreateMapLists();

        setLayout(null);

        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addMouseListener(this);

        timer = new Timer(10, this);
        timer.start();
    }

    public void recreateMapLists() {
        officialList = new MapList(0, this);
        customList = new MapList(1, this);
        // The scoreboard is rebuilt only when checkMapHighlight sees a name different from
        // highlightedMapName.
        scoreboard = null;
    }

    public void actionPerformed(ActionEvent e) {

        if (isShowing() && getWidth() != size.getWidth()) {
            setPreferredSize(size);
            parent.parent.pack();
        }

        // The count grows by one on every tick.
        officialList.increaser += 1;
        customList.increaser += 1;

        repaint();
    }

    /**
     * An official map is locked past the user's progress, as MapList draws it.
     */
    public boolean isLocked(MapList list, int index) {
        // With progress 2, rows 0, 1 and 2 are open and row 3 is locked. A custom name fails
        // isAnOfficialMap, so a custom row is never locked.
        return index > parent.user.progress && list.isAnOfficialMap(list.nameList.get(index));
    }

    /**
     * The row under the pointer, as in IntroViewport. The scoreboard is loaded when the map under
     * the pointer changes, and stays when the pointer leaves the lists.
     */
    public void checkMapHighlights() {
        // The reset clears the highlight when the pointer leaves both lists. The rectangles do not
        // overlap, so at most one call sets it.
        highlighterPosition = null;
        checkMapHighlight(officialList, officialRect, "");
        checkMapHighlight(customList, customRect, "custom/");
    }

    private void checkMapHighlight(MapList list, Rectangle listRect, String folder) {
        int x = (int) mouse.x;
        int y = (int) mouse.y;

        if (listRect.contains(x, y)) {
            // y 230 over officialRect gives (230 - 192) / 16 = 2, plus a scroll of 3, so index 5.
            // The highlight is drawn at (5 - 3) * 16 + 192 = 224.
            int index = (int) (Math.floor((y - listRect.y) / 16) + list.scrollLocation);
            // A row past the end of the list leaves no highlight.
            if (index < list.nameList.size()) {
                highlighterPosition = new Point(listRect.x, ((index - list.scrollLocation) * 16) + listRect.y);
                highlightedMapLocked = isLocked(list, index);
                // Comparing names avoids reading the score file again on every pointer move over
                // the same row.
                if (!highlightedMapName.equals(folder + list.nameList.get(index))) {
                    highlightedMapName = folder + list.nameList.get(index);
                    scoreboard = new Scoreboard(highlightedMapName);
                }
            }
        }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        scrollList(officialList, officialRect, e);
        scrollList(customList, customRect, e);
        // Scrolling shifts rows under a still pointer, so the highlight is recomputed.
        checkMapHighlights();
    }

    /**
     * One step a notch, inside 0 to maxScrollLocation.
     */
    private void scrollList(MapList list, Rectangle listRect, MouseWheelEvent e) {
        if (listRect.contains(e.getX(), e.getY())) {
            // Only the sign of the rotation counts, so each event moves one row, clamped to
            // 0..maxScrollLocation.
            if (e.getWheelRotation() > 0 && list.scrollLocation < list.maxScrollLocation) {
                list.scrollLocation++;
            }
            if (e.getWheelRotation() < 0 && list.scrollLocation > 0) {
                list.scrollLocation--;
            }
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHints(rh);

        // The background is drawn first, and everything after it goes on top.
        g2d.drawImage(image_background.getImage(), 0, 0, null);

        officialList.draw(g2d, 144, 204);
        customList.draw(g2d, 320, 204);

        if (highlighterPosition != null) {
            // The highlight is one 128 x 16 row, matching the list rectangles.
            drawHighlight(g2d, new Rectangle((int) highlighterPosition.x, (int) highlighterPosition.y, 128, 16));
        }

        if (scoreboard != null) {
            scoreboard.draw(g2d, 448, 204);
        }

        drawButton(g2d, btn_sortMoves, rect_sortMoves, mouse);
        drawButton(g2d, btn_sortTime, rect_sortTime, mouse);
        drawButton(g2d, btn_profiles, rect_profiles, mouse);
        drawButton(g2d, btn_editor, rect_editor, mouse);

        Toolkit.getDefaultToolkit().sync();
        g.dispose();
    }

    /**
     * The button's image, highlighted while the pointer is over it; shared with the editor.
     */
    static void drawButton(Graphics2D g2d, Sprite button, Rectangle rect, Point mouse) {
        g2d.drawImage(button.getImage(), rect.x, rect.y, null);
        if (rect.contains((int) mouse.x, (int) mouse.y)) {
            drawHighlight(g2d, rect);
        }
    }

    static void drawHighlight(Graphics2D g2d, Rectangle rect) {
        // drawRect covers width + 1 pixels, which is why the editor passes 31 for a 32 px slot.
        g2d.setColor(new Color(248, 194, 86, 50));
        g2d.fillRect(rect.x, rect.y, rect.width, rect.height);
        g2d.setColor(new Color(248, 194, 86, 200));
        g2d.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        mouse.x = e.getX();
        mouse.y = e.getY();

        checkMapHighlights();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // highlighterPosition is non-null only while the last pointer event lay on a row, so this
        // opens that row's map.
        if (highlighterPosition != null && !highlightedMapLocked) {
            parent.gameViewport.loadMap(highlightedMapName);
            parent.soloGame();
        }

        // The sort buttons do nothing until some map has been highlighted.
        if (scoreboard != null && rect_sortMoves.contains(e.getX(), e.getY())) {
            scoreboard.sortByMoves();
        }
        if (scoreboard != null && rect_sortTime.contains(e.getX(), e.getY())) {
            scoreboard.sortByTime();
        }
        if (rect_profiles.contains(e.getX(), e.getY())) {
            parent.soloIntro();
        }
        if (rect_editor.contains(e.getX(), e.getY())) {
            parent.soloEditor();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
