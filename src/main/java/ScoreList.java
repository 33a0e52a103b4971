/*
 * Checks a player's name, posts five score values, a language code and the encoded name to a
 * server script next to the applet's page, and turns each outcome into a message number. checkName
 * and AddScore both return such a number. getMessage1 gives the upper line of on-screen text for
 * it and getMessage2 the lower line, while errorTrans tells whether the number means the sending
 * failed. AddScore stores the rank the server replies with in the rank field, and getMessage1
 * reads that field for the prize text, so AddScore must run before that message is built.
 */
import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

//
//    ScoreList  スコア
//

public class ScoreList {
    public boolean enabled;

    /**
     * Positive message numbers are sending states or results; negative ones are name or
     * transmission errors.
     */
    private static final int       MSGNO_OK      =  1;     // メッセージNo  OK
    private static final int       MSGNO_WAIT    =  2;     // メッセージNo  通信中
    private static final int       MSGNO_OUT     =  3;     // メッセージNo  圏外
    private static final int       MSGNO_NOTBEST =  4;     // メッセージNo  ベストじゃないゾ
    private static final int       MSGNO_OVER    = -1;     // メッセージNo  文字数オーバー
    private static final int       MSGNO_ANY     = -2;     // メッセージNo  変な文字
    private static final int       MSGNO_SEND    = -3;     // メッセージNo  送信エラー
    private static final int       MSGNO_ZERO    = -4;     // メッセージNo  名前をまだ入力してない
    private static final int       MSGNO_TIMEOUT = -5;      // メッセージNo  タイムアウト

    private static final String    STR_OK        = "You are the ";
    private static final String    STR_OK2       = " prize!";
    private static final String    STR_OUT       = "Sorry, You didn't win a prize.";
    private static final String    STR_NOTBEST   = "Sorry, It isn't your best score.";
    private static final String    STR_CLICK     = "Click to return";
    private static final String    STR_WAIT      = "Please wait...";
    private static final String    STR_BADNAME1  = "Make it less than ";
    private static final String    STR_BADNAME2  = " characters.";
    private static final String    STR_BADNAME3  = "The characters which you can input are";
    private static final String    STR_BADNAME4  = "a-z or A-Z or 0-9 or blank or hyphen.";
    private static final String    STR_BADNAME5  = "Please input your name.";
    private static final String    STR_SENDERR1  = "Data transmitting error";
    private static final String    STR_SENDERR2  = "Please try it one more time.";
    private static final String    STR_SENDERR3  = "It's time out.";



    /**
     * Relative path, resolved against the applet's document base in AddScore.
     */
    private static final String    CGI_SCORE     = "cgi/addScoreMJ.cgi";
    /**
     * Ranks above this count as no prize; it is also the starting value of rank.
     */
    private static final int       SC_SUU        = 100;                             //スコアランキングの順位数
    /**
     * Maximum name length after trimming; checkName reports longer names and AddScore cuts them to
     * this length.
     */
    private static final int       NAME_LEN      = 16;

    /**
     * Sent as the lang field and indexed by main.lang; index 0 sends an empty value.
     */
    private String []LANG                  = new String [] {"", "e"};

    /**
     * Starts at SC_SUU and is overwritten by each AddScore that reads a reply.
     */
    protected  int rank = SC_SUU;


    private Game main;

    ScoreList(Applet npa) {
        main = (Game) npa;
    }

    /**
     * Prefixes a space and adds an ordinal suffix. Only 1, 2 and 3 get st, nd and rd; every other
     * value, including 0 and negatives, gets th, so 3 gives " 3rd" and 12 gives " 12th".
     */
    static protected String GetLankLayout(int rank) {
        String   dst = " " + rank;

        switch (rank) {
            case 1:
                dst  += "st";
                break;
            case 2:
                dst  += "nd";
                break;
            case 3:
                dst  += "rd";
                break;
            default:
                dst  += "th";
        }
        return dst;
    }


    /**********************

     checkName()

     送信した名前をチェックする
     送信した名前が最大文字数を超えていないかどうかチェックする
     送信した名前に解釈できない文字が使われていないかチェックする

     ***********************/
    public int checkName(String nm) {
        // Sized to NAME_LEN; the length check below runs before getChars, so the copied characters
        // always fit.
        char[] nmc = new char[NAME_LEN];

        // Surrounding blanks are ignored by both the length check and the character check.
        String nm2 = nm.trim();

        // 長すぎ
        if (nm2.length() > NAME_LEN) return MSGNO_OVER;

        // 0
        if (nm2.length() == 0) return MSGNO_ZERO;

        //変な文字
        nm2.getChars(0, nm2.length(), nmc, 0);
        for (int i = 0; i < nm2.length(); i++) {
            // A character is rejected only when it is outside a-z, A-Z, 0-9, space and hyphen, and
            // it is not the case that main.lang is 0 with a code of 256 or more. So "Ab-1" passes
            // in either language, '_' fails in either, and characters at or above 256 pass only
            // when lang is 0.
            if (( (nmc[i] < 'a' ||
                   nmc[i] > 'z')
                  &&
                  (nmc[i] < 'A' ||
                   nmc[i] > 'Z')
                  &&
                  (nmc[i] < '0' ||
                   nmc[i] > '9')
                  &&
                  (nmc[i] != ' ' &&
                   nmc[i] != '-')
                  ) &&

                // 英語Mode時の漢字はいらない
                !(main.lang == 0 && nmc[i] >= 256)
                ) {
                return MSGNO_ANY;
            }
        }


        // A valid name maps to the waiting message pair.
        return MSGNO_WAIT;
    }

    /**********************

     getMessage2()

     ある版の送信状態にのメッセージを下行に返す

     ***********************/
    public String getMessage2(int msgno) {
        String dst;

        // The three result states share the click prompt, and both transmission failures share the
        // retry prompt; any number not listed falls through to an empty string.
        switch (msgno) {
            case MSGNO_WAIT:
                dst = STR_WAIT;
                return dst;

            case MSGNO_OK:
            case MSGNO_OUT:
            case MSGNO_NOTBEST:
                dst = STR_CLICK;
                return dst;

            case MSGNO_OVER:
                // With NAME_LEN at 16 this reads "Make it less than 16 characters."
                dst = STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
                return dst;

            case MSGNO_ANY:
                dst = STR_BADNAME4;
                return dst;

            case MSGNO_SEND:
            case MSGNO_TIMEOUT:
                dst = STR_SENDERR2;
                return dst;

            case MSGNO_ZERO:
                dst = STR_BADNAME5;
                return dst;

        }

        dst = "";
        return dst;
    }

    /**********************

     getMessage1()

     ある版の送信状態業のメッセージを上行に返す

     ***********************/
    public String getMessage1(int msgno) {
        String dst;

        // Upper line paired with getMessage2; the waiting, too-long and empty-name cases have an
        // empty upper line.
        switch (msgno) {
            case MSGNO_WAIT:
                dst = "";
                return dst;

            case MSGNO_OK:
                // Uses the rank from the last AddScore. With rank 3 this gives "You are the  3rd
                // prize!", with two spaces because both STR_OK and GetLankLayout supply one.
                dst = STR_OK + GetLankLayout(rank) + STR_OK2;
                return dst;

            case MSGNO_OUT:
                dst = STR_OUT;
                return dst;

            case MSGNO_OVER:
                dst = "";
                return dst;

            case MSGNO_ANY:
                dst = STR_BADNAME3;
                return dst;

            case MSGNO_SEND:
                dst = STR_SENDERR1;
                return dst;

            case MSGNO_TIMEOUT:
                dst = STR_SENDERR3;
                return dst;

            case MSGNO_NOTBEST:
                dst = STR_NOTBEST;
                return dst;

            case MSGNO_ZERO:
                dst = "";
                return dst;
        }

        dst = "";
        return dst;
    }

    /**********************

     getWaitMsg2()

     送信を待っている時の下行のメッセージなのを返す

     ***********************/
    public String getWaitMsg2() {
        return getMessage2(MSGNO_WAIT);
    }

    /**********************

     getWaitMsg1()

     送信を待っている時の上行のメッセージなのを返す

     ***********************/
    public String getWaitMsg1() {
        return getMessage1(MSGNO_WAIT);
    }

    /**********************

     encode2()

     バイナリの文字を￥ｘｘのようなコードにする

     ***********************/
    public String encode2(String src) {
        String dst = "", str;

        // Each character is encoded on its own so that the escapes for backslash (%5C) and
        // question mark (%3F) can be swapped for fixed two-byte escapes. All other characters keep
        // URLEncoder's form, which for non-ASCII text depends on the platform default encoding
        // this one-argument overload uses.
        for (int i = 0; i < src.length(); i++) {
            str = URLEncoder.encode(src.substring(i, i + 1));
            if (str.equals("%5C")) str = "%81%95";
            if (str.equals("%3F")) str = "%81%60";
            dst += str;
        }

        return dst;
    }

    /******************

     得点を送信して自分の順位を返す

     *******************/
    public int AddScore(final String sc0, final String sc1, final String sc2, final String sc3, final String sc4, String name) {
        StringBuffer str = new StringBuffer("");
        // Scratch buffer shared by the fixed fields; the getBytes overload used here keeps only
        // the low eight bits of each char.
        byte[] by = new byte[100];

        main.showStatus("NOW SENDING ...");

        // The name is cut before it is trimmed, so leading blanks count against the limit here and
        // the trimmed name that is sent may be shorter.
        if (name.length() > NAME_LEN) name = name.substring(0, NAME_LEN);


        URL url;
        URLConnection urlc;
        try {
            // Resolved against the page's URL, so the script is looked up relative to the page
            // that holds the applet.
            url = new URL(main.getDocumentBase(), CGI_SCORE);
        } catch (MalformedURLException e) {
            System.out.println("ScoreList 1: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        try {
            urlc = url.openConnection();
        } catch (IOException e) {
            System.out.println("ScoreList 2: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        // Output carries the form body and input the reply; caching is off so each submission
        // reaches the server.
        urlc.setDoInput(true);
        urlc.setDoOutput(true);
        urlc.setUseCaches(false);

        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(urlc.getOutputStream()));

            str = new StringBuffer("");

            // Fields go out in order as one form-encoded body: mode, sc0 to sc4, lang, then nm.
            // The score strings are written as given, with no encoding.
            str.append("mode=" + "MODE_KEY_PLACEHOLDER");
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            str.append("&sc0=" + sc0);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            str.append("&sc1=" + sc1);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            str.append("&sc2=" + sc2);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            str.append("&sc3=" + sc3);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            str.append("&sc4=" + sc4);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            // main.lang must be 0 or 1 to index LANG.
            str.append("&lang=" + LANG[main.lang]);
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            name = name.trim();

            // The name gets its own buffer sized to the whole field, because encode2 can turn one
            // character into several escapes and the 100-byte buffer could be too small.
            str.append("&nm=" + encode2(name));
            by = new byte[str.length()];
            str.toString().getBytes(0, str.length(), by, 0);
            out.write(by, 0, str.length());
            str.setLength(0);

            // Closing the output completes the request body before the reply is read.
            out.flush();
            out.close();
        } catch (IOException e) {
            System.out.println("ScoreList 3: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        //入力
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(urlc.getInputStream()));

            // The first line of the reply must be an integer; a missing line yields null, and
            // parseInt then throws NumberFormatException, which is caught below as a send error.
            rank = Integer.parseInt(in.readLine());

            in.close();
        } catch (IOException | NumberFormatException e) {
            System.out.println("ScoreList 4: error");
            main.showStatus("ScoreList: error");
            return MSGNO_SEND;
        }

        main.showStatus(" ");

        // Above 100 means no prize, 0 means not the player's best and -1 means timeout; any other
        // value, such as 7, is a prize place that getMessage1 shows.
        if (rank > SC_SUU) return MSGNO_OUT;
        if (rank == 0) return MSGNO_NOTBEST;
        if (rank == -1) return MSGNO_TIMEOUT;
        return MSGNO_OK;
    }

    /**********************

     errorTrans()

     送信エラーの時ついすけ送信をうながす

     ***********************/
    public boolean errorTrans(int msgno) {
        // True for the two failures whose lower line asks the player to try again.
        if (msgno == MSGNO_SEND ||
            msgno == MSGNO_TIMEOUT
            ) {
            return true;
        }

        return false;
    }

}
