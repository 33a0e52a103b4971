/*
 * Parses every stage's layout from a stream of numbers into arrays indexed by stage: tile
 * polygons, fruit numbers with rectangles, and character numbers with positions. All of it is read
 * once in the constructor, in a fixed order, and the accessors return the stored arrays
 * themselves, so callers share them with this object.
 */
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

//
//  StageData ステージ構成データ　クラス
//             ステージのすべてのとこのデータを記録してます
//




//******************
//　ステージ情報
//******************
class StageData {

    //******************
    //メンバ変数
    //******************

    protected int suuStage; //面のかず

    /**
     * Each array is indexed [stage][item].
     */
    protected Polygon[][] stageData; //タイルデータ
    protected int[][] fruitsNo;
    protected Rect2d[][] fruits;
    protected int[][] charNo;
    protected int[][] charX;
    protected int[][] charY;


    //******************
    //コンストラクタ
    //******************
    public StageData(InputStream is) throws IOException {
        int suu, fx, fy;

        StreamTokenizer st = new StreamTokenizer(is);
        // A '#' starts a comment that runs to the end of the line, so notes in the data are
        // skipped.
        st.commentChar('#');

        // The first number is the stage count. Each value arrives as a double in nval and is cast
        // to int, so any fraction is dropped.
        st.nextToken();
        suuStage = (int) st.nval;

        //タイル情報
        stageData = new Polygon[suuStage][];
        fruitsNo = new int[suuStage][];
        fruits = new Rect2d[suuStage][];
        charNo = new int[suuStage][];
        charX = new int[suuStage][];
        charY = new int[suuStage][];

        // For each stage the order is: polygon count and polygons, fruit count and five numbers
        // per fruit, then character count and three numbers per character.
        for (int i = 0; i < suuStage; i++) {
            st.nextToken();
            suu = (int) st.nval;
            stageData[i] = new Polygon[suu];

            for (int h = 0; h < suu; h++) {
                // Game.readPolygon reads each polygon straight from the underlying stream, between
                // tokenizer reads, so that method sets the polygon format.
                stageData[i][h] = Game.readPolygon(is);
            }

            st.nextToken();
            suu = (int) st.nval;
            fruitsNo[i] = new int[suu];
            fruits[i] = new Rect2d[suu];

            for (int h = 0; h < suu; h++) {
                st.nextToken();
                fruitsNo[i][h] = (int) st.nval;

                st.nextToken();
                fx = (int) st.nval;
                st.nextToken();
                fy = (int) st.nval;
                st.nextToken();
                int tx = (int) st.nval;
                st.nextToken();
                int ty = (int) st.nval;

                fruits[i][h] = new Rect2d();
                // Each fruit entry is number, fx, fy, tx, ty, and the last four are passed to
                // Rect2d.set in that order.
                fruits[i][h].set(fx, fy, tx, ty);
            }

            st.nextToken();
            suu = (int) st.nval;
            charNo[i] = new int[suu];
            charX[i] = new int[suu];
            charY[i] = new int[suu];

            for (int h = 0; h < suu; h++) {
                st.nextToken();
                charNo[i][h] = (int) st.nval;

                // マス目の座標をドットの中心座標にする
                st.nextToken();
                // Converts a grid cell to pixels: cell 2 becomes 2 * Floor.SIZE_MAS + 15.
                charX[i][h] = (int) st.nval * Floor.SIZE_MAS + 15;

                st.nextToken();
                charY[i][h] = (int) st.nval * Floor.SIZE_MAS + 15;
            }


        }
    }


    /**
     * Lists the stage count, then for each stage every polygon point and the characters with their
     * pixel positions; polygon counts and fruits are not printed.
     */
    public String toString() {
        String prn = new String();

        prn += suuStage + "\n";
        for (int i = 0; i < suuStage; i++) {
            for (int h = 0; h < stageData[i].length; h++) {
                for (int j = 0; j < stageData[i][h].npoints; j++) {
                    prn += " " + stageData[i][h].xpoints[j] + " " + stageData[i][h].ypoints[j] + "\n";
                }
            }

            prn += charNo[i].length + "\n";
            for (int h = 0; h < charNo[i].length; h++) {
                prn += charNo[i][h] + " " + charX[i][h] + " " + charY[i][h] + "\n";
            }

        }


        return prn;
    }

    //******************
    //アクセサ
    //******************

    //面数
    public int getSuuStage() {
        return suuStage;
    }


    //タイル情報
    public Polygon[] getStage(int i) {
        return stageData[i];
    }

    //果物No
    public int[] getFruitsNo(int i) {
        return fruitsNo[i];
    }

    //果物判定
    public Rect2d[] getFruits(int i) {
        return fruits[i];
    }

    //人物No
    public int[] getCharNo(int i) {
        return charNo[i];
    }

    //人物X
    public int[] getCharX(int i) {
        return charX[i];
    }

    //人物Y
    public int[] getCharY(int i) {
        return charY[i];
    }

    // 指定した種類のキャラクタの位置
    public int getCharX(int i, int charType) {
        // Returns the X of the first character of this type in stage i, or -1 when the stage has
        // none.
        for (int k = 0; k < charNo[i].length; k++) {
            if (charNo[i][k] == charType) {
                return charX[i][k];
            }
        }
        return -1;
    }

    public int getCharY(int i, int charType) {
        for (int k = 0; k < charNo[i].length; k++) {
            if (charNo[i][k] == charType) {
                return charY[i][k];
            }
        }
        return -1;
    }

}
