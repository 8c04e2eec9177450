/*
 * Reads profile names and progress values from profiles.pro in the working directory and draws
 * them as a centred list of 10 rows that can scroll. The constructor reads one "name/progress"
 * entry per line and computes maxScrollLocation. draw() renders rows from scrollLocation onward,
 * first as a shadow pass and then in gold, and shows a bobbing arrow only where more rows exist.
 */
package valraren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;

public class ProfileList {
    public final int PROFILES_PER_PAGE = 10;
    LinkedList<User> userList;
    IntroViewport parent;
    Sprite scrollDown;
    Sprite scrollUp;

    /**
     * Clock for the arrow bob: each unit turns the sine by 4 degrees, so 90 units make one full
     * bob.
     */
    long increaser = 0;
    int scrollLocation = 0;
    int maxScrollLocation;

    Sprite image_bg = new Sprite("intro_profilebg.png");
    Sprite image_frame = new Sprite("intro_profileframe.png");

    public ProfileList(IntroViewport in_parent) {
        this.parent = in_parent;
        userList = new LinkedList<>();

        //load scroll arrows
        scrollDown = new Sprite("sprite_scroll_down.png");
        scrollUp   = new Sprite("sprite_scroll_up.png");

        //load data profile list
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(System.getProperty("user.dir") + "/profiles.pro")))) {
            String line = null;
            while ( ( line = reader.readLine() ) != null) {  
                String[] splitLine = line.split("/");
                userList.add(new User(splitLine[0],Integer.parseInt(splitLine[1])));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is negative with fewer than 10 users (4 users gives -6), so the down arrow never
        // shows. With 13 users it is 3, and rows 3 to 12 form the last page. draw() needs
        // scrollLocation between 0 and this value to stay inside userList.
        this.maxScrollLocation = userList.size() - PROFILES_PER_PAGE;
    }

    public void draw(Graphics2D g2d, int x, int y) {
        g2d.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 12));

        g2d.drawImage(image_bg.getImage(),x-16-112,y-60,null);
        g2d.setColor(new Color(0,0,0,80));
        for (int i = 0; i < minimum(PROFILES_PER_PAGE, userList.size()); i++) {
            // The shadow is offset 2 px right and 3 px down; subtracting half the string width
            // centres each row on x.
            g2d.drawString(userList.get(i + scrollLocation).name+" ("+userList.get(i + scrollLocation).progress+")" , x + 2 - g2d.getFontMetrics().stringWidth(userList.get(i + scrollLocation).name+" ("+userList.get(i + scrollLocation).progress+")") / 2, y + 16 * i + 3);
        }
        g2d.setColor(new Color(0xF8C256));
        for (int i = 0; i < minimum(PROFILES_PER_PAGE, userList.size()); i++) {
            g2d.drawString(userList.get(i + scrollLocation).name+" ("+userList.get(i + scrollLocation).progress+")" , x - g2d.getFontMetrics().stringWidth(userList.get(i + scrollLocation).name+" ("+userList.get(i + scrollLocation).progress+")") / 2, y + 16 * i);
        }
        g2d.drawImage(image_frame.getImage(),x-16-112,y-60,null);
        if (scrollLocation < maxScrollLocation) {
            g2d.drawImage(scrollDown.getImage(), x - 7, (int) (y + 162 - 16 + Math.sin(Math.toRadians(((increaser * 4) - 180))) * 5), null);
        }
        if (scrollLocation > 0) {
            g2d.drawImage(scrollUp.getImage(), x - 7, (int) (y - (32 - 3) + Math.sin(Math.toRadians(((increaser * 4)))) * 5), null);
        }
    }
    public int minimum(int a, int b) {
        return a < b ? a : b;
    }
}
