/*
 * Holds one level on a 25 x 18 grid: a block per cell, a start point, movable boxes and target
 * cells, all in grid coordinates except each block's pos, which is in pixels. loadFile parses a
 * comma-separated level file into these fields, and saveFile writes them back in the same format.
 * The static score helpers keep one slash-separated line per result in a separate score file.
 * loadFile fills the existing grid and lists, so they must already exist, as both constructors
 * provide.
 */
package valraren;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.LinkedList;

public class LevelContainer {

    String name;

    int index;

    /**
     * Indexed [column][row]: x runs 0 to 24 and y runs 0 to 17.
     */
    Block[][] blocks;
    Point startPoint;
    LinkedList<MovableBox> boxList;
    LinkedList<Point> targetList;

    public LevelContainer() {
        blocks = new Block[25][18];
        startPoint = new Point();
        boxList = new LinkedList<MovableBox>();
        targetList = new LinkedList<Point>();
    }

    /**
     * The grid and both lists are kept by reference, so the caller's later changes show through.
     */
    public LevelContainer(Block[][] in_blocks, Point in_startPoint, LinkedList<MovableBox> in_boxList, LinkedList<Point> in_targetList) {
        blocks = in_blocks;
        startPoint = in_startPoint.getCopy();
        boxList = in_boxList;
        targetList = in_targetList;
    }

    public void loadFile(File in_file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(in_file))) {

            String line = null;
            int row = 0;
            String[][] fullArray = new String[25][18];

            while ((line = reader.readLine()) != null) {
                for (int i = 0; i < 25; i++) {
                    // A line with fewer than 25 fields, or a file with more than 18 lines, throws
                    // here, and the load stops in the catch with the fields only partly filled.
                    fullArray[i][row] = line.split(",")[i];
                }

                row++;
            }

            int ix, iy;

            for (ix = 0; ix < 25; ix++) {

                for (iy = 0; iy < 18; iy++) {

                    if (fullArray[ix][iy].equals("S")) {
                        startPoint = new Point(ix, iy);
                        fullArray[ix][iy] = "0";
                    } else if (fullArray[ix][iy].equals("T")) {
                        targetList.add(new Point(ix, iy));
                        fullArray[ix][iy] = "0";
                    } else if (fullArray[ix][iy].equals("B")) {
                        boxList.add(new MovableBox(new Point(ix, iy), MovableBox.TYPE_NORMAL));
                        fullArray[ix][iy] = "0";
                    } else if (fullArray[ix][iy].equals("I")) {
                        boxList.add(new MovableBox(new Point(ix, iy), MovableBox.TYPE_ICE));
                        fullArray[ix][iy] = "0";
                    }
                }
            }

            for (ix = 0; ix < 25; ix++) {
                for (iy = 0; iy < 18; iy++) {
                    blocks[ix][iy] = new Block(Integer.parseInt(fullArray[ix][iy]));
                    // The pixel position is the cell times 32, so column 24, row 17 sits at (768,
                    // 544).
                    blocks[ix][iy].pos = new Point(ix * 32, iy * 32);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each cell is written row by row. A box takes precedence over a target, a target over the
     * block, and a concrete block over the start point.
     */
    public void saveFile(File in_file) {
        // Saving always starts an empty score file of the same base name under levels/custom.
        newScoreFile(new File(System.getProperty("user.dir") + "/levels/custom/" + in_file.getName().replace(".lvl", ".sco")));

        try {
            FileOutputStream output = new FileOutputStream(in_file);
            PrintStream pStream = new PrintStream(output);

            int ix, iy, i;

            for (iy = 0; iy < 18; iy++) {
                for (ix = 0; ix < 25; ix++) {
                    boolean done = false;

                    if (ix != 0) {
                        pStream.print(",");
                    }

                    for (i = 0; i < boxList.size(); i++) {
                        if ((int) boxList.get(i).gridPos.x == ix && (int) boxList.get(i).gridPos.y == iy) {
                            if (boxList.get(i).type == MovableBox.TYPE_NORMAL) {
                                pStream.print('B');
                            } else {
                                pStream.print('I');
                            }
                            done = true;
                            break;
                        }
                    }

                    for (i = 0; !done && i < targetList.size(); i++) {
                        if ((int) targetList.get(i).x == ix && (int) targetList.get(i).y == iy) {
                            pStream.print('T');
                            done = true;
                            break;
                        }
                    }

                    if (!done) {
                        // Only CONCRETE is written as its number; any other type is written as S
                        // or 0.
                        if (blocks[ix][iy].type == Block.CONCRETE) {
                            pStream.print(blocks[ix][iy].type);
                        } else {
                            if (ix == (int) startPoint.x && iy == (int) startPoint.y) {
                                pStream.print('S');
                            } else {
                                pStream.print(0);
                            }
                        }
                    }
                }
                pStream.println();
            }

            pStream.close();

        } catch (Exception e) {
            System.err.println("Error writing to file: " + e.getMessage());
        }
    }

    /**
     * Opening the stream creates or truncates the file, so closing it at once leaves it empty.
     */
    public void newScoreFile(File in_file) {

        try {
            FileOutputStream output = new FileOutputStream(in_file);
            PrintStream pStream = new PrintStream(output);

            pStream.close();

        } catch (Exception e) {
            System.err.println("Error writing to file: " + e.getMessage());
        }
    }

    /**
     * Reads every line, appends "name/moves/time" and rewrites the file; for example, ("abcd", 42,
     * "01:30") adds abcd/42/01:30. If the read fails, the stack trace is printed and the rewrite
     * holds only the new line.
     */
    public static void addToScoreFile(File in_file, String name, int moves, String time) {
        LinkedList<String> lineList = new LinkedList<String>();

        try (BufferedReader reader = new BufferedReader(new FileReader(in_file))) {

            String line = null;

            while ((line = reader.readLine()) != null) {
                lineList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        lineList.add(name + "/" + moves + "/" + time);

        try {
            FileOutputStream output = new FileOutputStream(in_file);
            PrintStream pStream = new PrintStream(output);

            for (int i = 0; i < lineList.size(); i++) {
                pStream.println(lineList.get(i));
            }

            pStream.close();

        } catch (Exception e) {
            System.err.println("Error writing to file: " + e.getMessage());
        }
    }

    /**
     * True only for the names "1" to "20"; name must be set beforehand, since a null name throws.
     */
    public boolean isAnOfficialMap() {
        for (int i = 0; i < 20; i++) {
            if (name.equals("" + (i + 1))) {
                return true;
            }
        }
        return false;
    }
}
