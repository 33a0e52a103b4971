import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

//
//  Title  タイトル・デモ画面
//


public class Title {
    private final static String strTitle = "JANIS";

    private final static String strTitle2 = "The stray child";

    private final static String strClick = "click to start";

    private final static String strGraphic = "Character design by ...";


    private static final String STR_COPY = "Copyright ";

    /**
     * Built in Start from the current clock.
     */
    private String strCopyright;

    private static final int YEAR = 2000;

    private static final String STR_HN = " ACMEWORKS";

    private int mode;

    private static final int MODE_TITLE = 0;

    private static final int MODE_LIST = 5;



    private int ctrBrink;

    private static final int MAX_CTRBRINK = 30;



    private RittaiMoji rmTitle = new RittaiMoji();

    private RittaiMoji rmTitle2 = new RittaiMoji();


    private Moji mojiClick = new Moji();

    private Moji mojiCopyright = new Moji();

    private Moji mojiGraphic = new Moji();


    private Game main;


    public Title(Applet npa) {
        main = (Game) npa;
    }

    public void Start() {
        mode = MODE_TITLE;

        ctrBrink = 0;

        // 年
        int year = getYYYY();

        // When the current year is later than YEAR, "-" and that year follow it; otherwise only
        // YEAR is shown.
        strCopyright = STR_COPY + YEAR;
        if (year > YEAR) strCopyright += "-" + year;

        strCopyright += STR_HN;


        rmTitle.init(strTitle,
                     Color.yellow,
                     Game.titleFont, Game.titleFm,
                     Game.width, Game.height);

        rmTitle2.init(strTitle2,
                      Color.yellow,
                      Game.bigFont, Game.bigFm,
                      Game.width, Game.height,
                      1, 1);

        mojiClick.init(strClick,
                       Color.cyan,
                       Game.bigFont, Game.bigFm,
                       Game.width, Game.height);

        mojiCopyright.init(strCopyright,
                           Color.green,
                           Game.mediumFont, Game.mediumFm,
                           Game.width, Game.height);

        mojiGraphic.init(strGraphic,
                         Color.blue,
                         Game.mediumFont, Game.mediumFm,
                         Game.width, Game.height);


        // Order matters: rmTitle2 is placed one big-font line above rmTitle's starting Y before
        // rmTitle itself is raised by its own height.
        rmTitle2.setY(rmTitle.getY() - Game.bigFm.getHeight());

        rmTitle.setY(rmTitle.getY() - rmTitle.getHeight());


        mojiCopyright.setY(Game.height - mojiCopyright.getHeight() * 2);

        mojiGraphic.setY(Game.height - mojiGraphic.getHeight() * 3);
    }

    private int getYYYY() {
        // Date.getYear counts from 1900, hence the offset.
        int year = (new Date()).getYear();
        year += 1900;
        return year;
    }


    public void Stop() {}

    public boolean EndOk() {
        if (mode == MODE_TITLE) {
            Stop();
            return true;
        }

        Start();
        return false;
    }


    /**
     * Returns false only in MODE_LIST; when f is true the click prompt is not drawn.
     */
    public boolean Paint(Graphics g, boolean f) {
        switch (mode) {
            case MODE_TITLE:

                rmTitle.paint(g);
                rmTitle2.paint(g);

                mojiCopyright.paint(g);

                // ctrBrink runs from 0 to 29, so the prompt shows on counts 16 to 29, which is 14
                // of every 30 frames.
                if (!f && ctrBrink > MAX_CTRBRINK / 2) mojiClick.paint(g);

                return true;

            case MODE_LIST:


                return false;

        }

        return true;
    }


    public void update() {
        switch (mode) {
            case MODE_TITLE:
                ctrBrink = (ctrBrink + 1) % MAX_CTRBRINK;
                break;

            case MODE_LIST:
                break;

        }
    }

}
