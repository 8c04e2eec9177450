/*
 * Builds the score list for one map. The constructor creates an empty score file if none exists,
 * then loadScoreFile appends one ScoreEntry per line. sortByMoves and sortByTime reorder the list
 * in place. draw() shows the first 10 entries in name, moves and time columns, with a shadow pass
 * under gold text.
 */
package valraren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scores for one map, read from levels/<map>.sco with one "name/moves/time" line per entry.
 */
public class Scoreboard {

    LinkedList<ScoreEntry> playerList = new LinkedList<>();

    public Scoreboard(String mapname) {
        if (!new File(System.getProperty("user.dir") + "/levels/" + mapname + ".sco").exists()) {
            createScoreFile(mapname);
        }
        loadScoreFile(new File(System.getProperty("user.dir") + "/levels/" + mapname + ".sco"));
    }

    private void createScoreFile(String mapname) {
        try {
            new File(System.getProperty("user.dir") + "/levels/" + mapname + ".sco").createNewFile();
        } catch (IOException ex) {
            // The failure is only logged; the constructor still calls loadScoreFile, whose own
            // catch prints the FileNotFoundException.
            Logger.getLogger(Scoreboard.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void loadScoreFile(File in_file) {
        String[] splitLine = new String[3];
        try (BufferedReader reader = new BufferedReader(new FileReader(in_file))) {
            String line = null;
            System.out.println("LOADING SCORES: " + in_file.getName());
            while ((line = reader.readLine()) != null) {
                if (line.equals("null")) {
                    continue;
                }
                splitLine = line.split("/");

                playerList.add(new ScoreEntry(splitLine[0], Integer.parseInt(splitLine[1]),splitLine[2]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(Graphics2D g2d,int x, int y) {
        g2d.setFont(new Font("Arial Rounded MT Bold", Font.PLAIN, 12));
        
        g2d.setColor(new Color(0,0,0,80));
        for (int i = 0; i < minimum(10, playerList.size()); i++) {
            g2d.drawString(playerList.get(i).name, x + 2  ,    y + 16 * i + 3);
            g2d.drawString(""+playerList.get(i).moves, x + 128 + 2, y + 16 * i + 3);
            g2d.drawString(playerList.get(i).time, x + 160 + 2, y + 16 * i + 3);
        }
        g2d.setColor(new Color(0xF8C256));
        for (int i = 0; i < minimum(10, playerList.size()); i++) {
            g2d.drawString(playerList.get(i).name, x, y + 16 * i);
            g2d.drawString(""+playerList.get(i).moves, x + 128, y + 16 * i);
            g2d.drawString(playerList.get(i).time, x + 160, y + 16 * i);
        }
    }
    /**
     * Swaps the first adjacent pair that is out of order and restarts from index 0 (i = -1 before
     * the increment), stopping when a full pass finds none. Equal values never swap, so ties keep
     * file order. For [5,3,4]: swap to [3,5,4], restart, swap to [3,4,5], then a clean pass. An
     * empty list skips the loop.
     */
    public void sortByMoves(){
        for( int i = 0; i < playerList.size()-1;i++ ){
            if( playerList.get(i).moves > playerList.get(i+1).moves ){
                ScoreEntry temp = playerList.get(i+1);
                playerList.set(i+1,playerList.get(i));
                playerList.set(i,temp);
                i = -1;
            }
        }
    }
    public void sortByTime(){
        for( int i = 0; i < playerList.size()-1;i++ ){
            // Times are compared through getTimeInMs, so a malformed time throws out of the sort.
            if( playerList.get(i).getTimeInMs() > playerList.get(i+1).getTimeInMs() ){
                ScoreEntry temp = playerList.get(i+1);
                playerList.set(i+1,playerList.get(i));
                playerList.set(i,temp);
                i = -1;
            }
        }
    }
    public int minimum(int a, int b) {
        return a < b ? a : b;
    }
}
