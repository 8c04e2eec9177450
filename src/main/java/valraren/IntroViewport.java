/*
 * The profile-selection screen, showing a background, a scrollable profile list, a create button
 * and a text field for a new name. A 10 ms Swing timer keeps the panel at 800x608, advances the
 * list's animation counter and repaints. Mouse moves recompute the highlighted row and the button
 * sprite. A press on a highlighted row hands that user to the parent and opens the menu, and a
 * press on an enabled button appends the name to profiles.pro and rebuilds the list.
 */
package valraren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.Timer;

public class IntroViewport extends JPanel implements ActionListener, MouseMotionListener, MouseListener, MouseWheelListener, TextListener {

    MasterPanel parent;
    ProfileList proList;

    Sprite image_background = new Sprite("intro_fullbg.gif");

    Timer timer;

    Point mouse;
    /**
     * Top-left pixel of the highlighted row, or null when the cursor is over no existing profile;
     * mousePressed reads null as no selection.
     */
    Point highlighterPosition;

    final Dimension size = new Dimension(800, 608);

    Rectangle rect_create = new Rectangle(400, 368, 128, 32);
    /**
     * The list area is 160 px tall with 16 px rows, so ten rows are visible at once.
     */
    Rectangle profileRect = new Rectangle(288, 192, 224, 160);

    Sprite btn_create_idle = new Sprite("button_create_idle.png");
    Sprite btn_create_over = new Sprite("button_create_over.png");
    Sprite btn_create_disabled = new Sprite("button_create_disabled.png");
    /**
     * The sprite currently shown for the create button; updateButton picks it, and mousePressed
     * treats the disabled sprite as meaning creation is not allowed.
     */
    Sprite btn_create_using = btn_create_idle;

    TextField inputArea;

    /**
     * Last accepted field text, so textValueChanged acts only when the content really differs.
     */
    String lastString;

    User highlightedUser;

    public IntroViewport(MasterPanel in_parent) {
        parent = in_parent;

        mouse = new Point(0.0, 0.0);
        proList = new ProfileList(this);

        inputArea = new TextField("");
        add(inputArea);
        inputArea.setBounds(284, 375, 114, 18);

        // With no layout manager the field keeps the bounds set above.
        setLayout(null);

        lastString = "";

        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addMouseListener(this);
        inputArea.addTextListener(this);

        timer = new Timer(10, this);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {

        // Whenever the width differs from 800, the panel resets all its sizes and repacks the
        // window.
        if (getWidth() != size.getWidth()) {
            setAllSize(size);
        }

        proList.increaser += 1;

        repaint();
    }

    public void checkProfileHighlights() {
        int x = (int) mouse.x;
        int y = (int) mouse.y;

        if (profileRect.contains(x, y)) {
            // Row index is the pixel offset into the list divided by 16, plus the scroll offset;
            // for example, y = 230 with scrollLocation 2 gives (230 - 192) / 16 = 2 by integer
            // division, plus 2, which is index 4.
            int index = (int) (Math.floor((y - profileRect.y) / 16) + proList.scrollLocation);
            if (index < proList.userList.size()) {
                // The highlight goes in the row's on-screen slot, (index - scrollLocation) * 16
                // below the list top; rows past the end of the list leave nothing highlighted.
                highlighterPosition = new Point(profileRect.x, ((index - proList.scrollLocation) * 16) + profileRect.y);
                highlightedUser = proList.userList.get(index);
                System.out.println(highlightedUser.name);
            } else {
                highlighterPosition = null;
            }
        } else {
            highlighterPosition = null;
        }
    }

    /**
     * The comparison ignores case, so "abcd" clashes with an existing "ABCD".
     */
    private boolean profileAlreadyExists() {
        for (int i = 0; i < proList.userList.size(); i++) {
            if (inputArea.getText().equalsIgnoreCase(proList.userList.get(i).name)) {
                return true;
            }
        }

        return false;
    }

    private void setAllSize(Dimension size) {
        setPreferredSize(size);
        setMaximumSize(size);
        setMinimumSize(size);
        setSize(size);
        // parent.parent is the window holding the master panel; pack makes it adopt the new
        // preferred size.
        parent.parent.pack();
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (profileRect.contains(e.getX(), e.getY())) {
            // Down moves only while below maxScrollLocation and up only while above 0, each by at
            // most one row per event, which keeps scrollLocation in that range.
            if (proList.scrollLocation < proList.maxScrollLocation) {
                if (e.getWheelRotation() > 0) {
                    proList.scrollLocation++;
                }
            }
            if (proList.scrollLocation > 0) {
                if (e.getWheelRotation() < 0) {
                    proList.scrollLocation--;
                }
            }
        }
        checkProfileHighlights();
    }

    /**
     * Reads every line of profiles.pro, appends the new entry and rewrites the whole file; if the
     * read fails, the stack trace is printed and the rewrite holds only the new line.
     */
    private void createProfile(String profileName) {
        LinkedList<String> lineList = new LinkedList<String>();

        try (BufferedReader reader = new BufferedReader(new FileReader(new File(System.getProperty("user.dir") + "/profiles.pro")))) {
            String line = null;

            while ((line = reader.readLine()) != null) {
                lineList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entries are slash-separated, with 0 as the second field of a new profile.
        lineList.add(profileName + "/" + 0);

        try {
            FileOutputStream output = new FileOutputStream(new File(System.getProperty("user.dir") + "/profiles.pro"));
            PrintStream pStream = new PrintStream(output);

            for (int i = 0; i < lineList.size(); i++) {
                pStream.println(lineList.get(i));
            }

            pStream.close();

        } catch (Exception e) {
            System.err.println("Error writing to file: " + e.getMessage());
        }

        proList = new ProfileList(this);

        inputArea.setText("");
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHints(rh);

        g2d.drawImage(image_background.getImage(), 0, 0, null);

        proList.draw(g2d, 400, 204);

        g2d.drawImage(btn_create_using.getImage(), (int) rect_create.getX(), (int) rect_create.getY(), null);

        // The highlight is a translucent fill with a stronger outline, 224 x 16 px over the row.
        if (highlighterPosition != null) {
            g2d.setColor(new Color(248, 194, 86, 50));
            g2d.fillRect((int) highlighterPosition.x, (int) highlighterPosition.y, 224, 16);
            g2d.setColor(new Color(248, 194, 86, 200));
            g2d.drawRect((int) highlighterPosition.x, (int) highlighterPosition.y, 224, 16);
        }

        g2d.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 12));
        // The version is drawn twice: first a faint dark copy shifted 2 px right and 3 px down as
        // a shadow, then the coloured text.
        g2d.setColor(new Color(0, 0, 0, 80));
        g2d.drawString(MasterPanel.version, 487, 591);
        g2d.setColor(new Color(0xF8C256));
        g2d.drawString(MasterPanel.version, 485, 588);

        Toolkit.getDefaultToolkit().sync();
        g.dispose();
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        mouse.x = e.getX();
        mouse.y = e.getY();

        checkProfileHighlights();

        updateButton();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // A highlighted row wins: the user is selected and the menu shown before the create button
        // is checked.
        if (highlighterPosition != null) {
            parent.setUser(highlightedUser);
            parent.soloMenu();
        }

        if (rect_create.contains(e.getX(), e.getY())) {
            if (btn_create_using != btn_create_disabled) {
                createProfile(inputArea.getText());
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void textValueChanged(TextEvent e) {
        if (e.getSource() == inputArea && !lastString.equals(inputArea.getText())) {
            // Slashes are stripped because they separate fields in profiles.pro; a caret position
            // past the end is clamped to the text length, so the caret lands after the last
            // character.
            inputArea.setText(inputArea.getText().replaceAll("/", ""));
            inputArea.setCaretPosition(Integer.MAX_VALUE);
            updateButton();
            lastString = inputArea.getText();
        }
    }

    /**
     * The button is enabled only for a name of four or more letters or digits that matches no
     * existing profile regardless of case; for example, "ab12" passes, "ab1" is too short and "ab
     * 12" fails the pattern. When enabled, hovering over the button selects the over sprite.
     */
    private void updateButton() {
        String regex = "^[a-zA-Z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputArea.getText());

        if (matcher.matches() && inputArea.getText().length() > 3 && !inputArea.getText().equals("") && !profileAlreadyExists()) {
            if (rect_create.contains((int) mouse.x, (int) mouse.y)) {
                btn_create_using = btn_create_over;
            } else {
                btn_create_using = btn_create_idle;
            }
        } else {
            btn_create_using = btn_create_disabled;
        }
    }
}
