/*
 * Runs a stage-based applet game. init reads the page parameters, builds fonts, screen positions
 * and stage data, and creates the title, ending, score list and floor objects. start launches a
 * thread whose run loads the images, creates the two characters, shows the title and then loops
 * once per frame: read keys, update the current mode, draw into the offscreen buffer, copy it to
 * the screen and sleep. The mode field picks both the update branch and the drawing branch, and
 * startTitle, startGame, startStage, endStage, gameOver and endGame move it between screens. Mouse
 * and key handlers only set fields that the loop reads on its next frame.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Date;

/**
 * Game クラス
 * 
 */
public class Game extends Applet
							implements Runnable{
    /**
     * Thread running the frame loop; start creates one only while this is null and stop clears it,
     * so at most one loop is started at a time.
     */
    Thread animation;
    MediaTracker mt;
    /**
     * Every frame is drawn into offscreen, which draws into offImage; paint only copies offImage
     * to the screen.
     */
    Graphics offscreen;
    Image offImage;
    public int lang;
    
//スコア		
	int score, hi_score, left;
	/**
	 * startGame resets cntContinue and cntLeaf to zero; continueGame adds one to cntContinue.
	 */
	int stage, cntContinue, cntLeaf;
//ステージ開始時のカウンタ		
	int ctrStage;
	/**
	 * ctrStage counts frames down: MAX_CTRSTAGE for READY and GAME OVER, twice that for CLEAR. A
	 * click sets it to 0, so the next decrement ends the wait.
	 */
	static final int MAX_CTRSTAGE = 30; 
	
/**
 * タイム計測用
 */				
	
	private boolean timeCounting;
	/**
	 * 現在のタイム
	 */
	int time; 
	/**
	 * クリアタイム
	 */
	int bestTime;
	/**
	 * Added to time on every unpaused game frame while counting. With WAIT_TIME 50 it is 5, and 20
	 * frames of 50 ms add 100, so time is in hundredths of a second when frames keep their length.
	 */
	int timeAdd; 
	/**
	 * 59999 hundredths formats as 9'59"99, the largest value getStrTime's single minute digit can
	 * show; time and totalTime are clamped to it, and bestTime holds it until a time is recorded.
	 */
	static final int LIMIT_TIME = 59999;
	/**
	 * Scratch strings overwritten by each getStrTime call.
	 */
	String strTime, strTime1, strTime2, strTime3;  
	int lenStrTime, heightStrTime;
	/**
	 * トータルタイム
	 */
	int totalTime;
	/**
	 * times[i] holds the clear time of stage i+1; init sizes it from the stage count.
	 */
	int times[];
/**
 * 経過フレーム数
 */
	private long playTime;
	/**
	 * Frame budget for the time bonus, set in startStage as MAX_TIME + STAGE_TIME * (stage - 1).
	 */
	private long maxTime;
    private static final int MAX_TIME = 1000;
	private static final int STAGE_TIME = 100;
	private int bonus;
	private boolean perfect;
	private static final int BONUS_PERFECT = 10000;
	private int svLeft;

//ポジション	
	private int xStage1, xStage2, yStage;
	private int xTotal1, xTotal2, yTotal;
	private int xTime1, xTime2, yTime;

//モード
	int mode = -1;
	/**
	 * MODE_READY is the value until run calls startTitle; neither the update switch in run nor
	 * paintOffscreen handles it, so nothing moves or is drawn then.
	 */
	static final int MODE_TITLE  = 0;
	static final int MODE_GAME   = 5;
	static final int MODE_ENDING = 9;	
	
	static final int MODE_READY		 = -1;
	static final int MODE_STAGE_START= 10;
	static final int MODE_STAGE_END	 = 11;
	static final int MODE_GAMEOVER	 = 99;	
	
//ロード用フラグ
	boolean loadedImage = false;
	boolean loadedSound = false;
	boolean flgLoadError= false;

//フォント
	static FontMetrics smallFm, mediumFm, bigFm, titleFm;
	static Font
		smallFont   = new Font( "Courier", Font.BOLD, 14 ),
		mediumFont  = new Font( "Courier", Font.BOLD, 17 ),
		bigFont 	= new Font( "Courier", Font.BOLD, 20 ),
		titleFont   = new Font( "Courier", Font.BOLD, 70 );
/**
 * カラー
 */					
	static Color 
		col_darkGreen,
		col_lightGreen,
		col_darkRed,
		col_lightRed,
		col_darkBlue,
		col_blue,
		col_lightBlue,
		colBack = new Color(188,188,255);
	
	static GradColor gcol_white;

//サウンド
	boolean soundOn = false;
	static final int 
		SUU_SE = 2;
	/**
	 * Entries are null unless assigned, and soundPlay and soundStop skip null entries.
	 */
	AudioClip se[] = new AudioClip[ SUU_SE ];
	
//ポーズ
	boolean pause = false;

//メッセージ
	static final String
		strStage = "STAGE ",
		strTotal = "-TOTAL- ",
		strTimes = "STAGE-",
		strReady = " READY ",
		strClear = " CLEAR! ",
		strBonus = "TIME BONUS ",
		strPerfect = "PERFECT BONUS ",
		strGameover =" GAME OVER ",
		strHappa = "LEAF ",
		STR_HISCORE = "HI-SCORE ",
		STR_PAUSE	= "PAUSE",
		STR_SOUNDON	= "Sound:on  ",
		STR_SOUNDOFF= "Sound:off ";

	/**
	 * One message object, reused for READY, CLEAR and GAME OVER; each init call replaces its text
	 * and colour.
	 */
	private RittaiMoji rmMsg = new RittaiMoji();
/**
 * ウエイト
 */	
	long WAIT_TIME;

	//最低スコア
	long LIMIT_SCORE; 


 

//タイトルのインスタンス変数
    Title title;
//ENDOINGのインスタンス変数
	Ending ending;
	ScoreList sl;
//キャラクタインスタンス変数
	Ponta player;
	Janis janis;
//フロアのインスタンス変数
	Floor floor;
//ステージデータインスタンス変数
	StageData stageData;

/**
 * PONTA
 */			
	static final int KIND_PLAYER = 0;
	static final int SUU_PLAYER = 1;
	static final int SUU_IMAGE_PLAYER = 12;
	Image playerImage[] = new Image[ SUU_IMAGE_PLAYER ];
	/**
	 * playerTable and playerWait are parallel 20-entry arrays handed to the Ponta constructor,
	 * which reads them.
	 */
	int playerTable[] = {
		0, 1,  0, 2, -4, 6, 7, 6, 8, -4, 3, 0,
		-2, 9, 6,-2,  4, 5, 11, 10
	};
	int playerWait[] = {
		2, 2,  2, 2, -4, 2, 2, 2, 2, -4, 2, 2,
		-2, 2, 2,-2, 0, 0, 0, 0
	};
	
/**
 *  JANIS
 */				
	static final int KIND_JANIS = 10;
	static final int SUU_JANIS = 1;
	static final int SUU_IMAGE_JANIS = 8;
	Image janisImage[] =new Image[ SUU_IMAGE_JANIS ];
	/**
	 * Parallel 20-entry arrays handed to the Janis constructor together with the eight images.
	 */
	int janisTable[] = {
		0, 1,  0, 2, -4, 4, 5, 4, 6, -4, 3, 0,
		-2, 7, 4,-2,  0, 4, 0, 4
	};
	int janisWait[] = {
		2, 2,  2, 2, -4, 2, 2, 2, 2, -4, 2, 2,
		-2, 2, 2,-2, 0, 0, 0, 0
	};
/**
 *KEYBOAD
 */			
	static int width, height;
	/**
	 * Last pointer position; while useKeyboad is true, keyToMouse overwrites it from the direction
	 * keys every game frame.
	 */
	private int mouseX, mouseY;
	/**
	 * One-shot click set by mouseDown or by a new space or z press; the run loop clears it once
	 * the current mode has used it.
	 */
	private boolean flgClick;
	private boolean flgBtnDown;
	private int clickX, clickY; 
	/**
	 * Indices into key[]; only 0 to 13 are used of the SUU_KEY slots.
	 */
	static final int KEY_START = 0;
	static final int KEY_SOUND = 1;
	static final int KEY_STOP = 2;
	static final int KEY_PAUSE = 3;
	static final int KEY_RIGHTARROW = 5;
	static final int KEY_LEFTARROW = 7;
	static final int KEY_UPARROW = 4;
	static final int KEY_DWNARROW = 6;
	static final int KEY_D6 = 9;
	static final int KEY_D8 = 8;
	static final int KEY_D4 = 11;
	static final int KEY_D2 = 10;
	static final int KEY_SPACE = 12;
	static final int KEY_ENTER = 13; 
	static final int SUU_KEY = 20;
	/**
	 * Key states from the previous frame, so an action fires once when a key goes from down to up
	 * instead of every frame while it is held.
	 */
	boolean svKeyPause, svKeySound;
	boolean key[] = new boolean[ SUU_KEY ];
	private boolean svSpace;
	/**
	 * Set when leaving the title and switched during play by whichever of click or space was used
	 * last.
	 */
	private boolean useKeyboad;
	int svMode = -2;
 /**
  * 初期化処理
  * */
	public void init() {
		// Stays READY until run has loaded everything and calls startTitle.
		mode = MODE_READY;
		showStatus( "NOW LOADING ..." );
		
	    score = 0;
	    hi_score = 0;
	    time = 0;
	    totalTime = 0;
	    // bestTime starts at the clamp value, so the title shows no total time before one is
	    // recorded.
	    bestTime = LIMIT_TIME;
		
		String p_wait = getParameter("wait");
		// A missing or non-numeric parameter makes Integer.valueOf throw, so WAIT_TIME falls back
		// to 50 ms; lines that follow read it the same way for score and lang.
		try { WAIT_TIME = Integer.valueOf(p_wait).intValue();    }
		
		catch (Exception e) { WAIT_TIME = 50; }

		String p_score = getParameter("score");
		// At game over, name entry starts only if score is at least LIMIT_SCORE.
		try {  LIMIT_SCORE = Integer.valueOf(p_score).intValue();  }
		catch (Exception e) { LIMIT_SCORE = 1; }
	
		
		String strLang = getParameter("lang");
	    try { lang = Integer.valueOf( strLang ); }
	    catch (Exception e) {	lang = 0;}
		
	    // Static, so the same size is seen through the class by every instance.
	    width = bounds().width;
	    height = bounds().height;
		
	    // The buffer is sized once here and is not resized when the applet changes size.
	    offImage = createImage( width, height );
	    offscreen = offImage.getGraphics();
		smallFm     = getFontMetrics( smallFont );
	    mediumFm	= getFontMetrics( mediumFont );
	    bigFm       = getFontMetrics( bigFont );
	    titleFm     = getFontMetrics( titleFont );
		
	   
	    // Leaves room for a two-digit stage number and a 16 px right margin; the STAGE label goes
	    // just to its left.
	    xStage2 = width - bigFm.stringWidth( "00" ) - 16;
	    xStage1 = xStage2 - smallFm.stringWidth( strStage );
	    yStage = bigFm.getHeight();
	    timeAdd = (int) WAIT_TIME / 10;
		lenStrTime = bigFm.stringWidth( "0'00\"00 " );
	    heightStrTime = bigFm.getHeight();
		xTotal1 = 16;
	    xTotal2 = xTotal1 + smallFm.stringWidth( strTotal );
	    yTotal = heightStrTime;
		xTime1 = 16;
	    // Stage times start after the width of "STAGE-0 ", the label of a one-digit stage.
	    xTime2 = xTime1 + smallFm.stringWidth( strTimes + "0 " );
	    yTime = heightStrTime;
		col_darkGreen = new Color(0,160,0);
		col_lightGreen =  new Color(192, 255, 192);
		col_darkRed = new Color(192,0,0);
		col_lightRed = new Color(255,192,192);
		col_darkBlue = new Color(0,0,255);
		col_blue =  new Color(96, 96, 255);
		col_lightBlue =  new Color(192, 192, 255);
		
		gcol_white = new GradColor(true, true, true);
		
		gcol_white.setCols(75, 75);
    

	// times below is sized from stageData, so stage data must be read first; if the file cannot be
	// read, stageData stays unset and the next line fails.
	readStage();
	times = new int[ stageData.getSuuStage() ];
	title = new Title(this);  
	ending = new Ending(this);		 
    sl = new ScoreList( this );   
    floor = new Floor(this);

	// Requests keyboard focus so keyDown and keyUp reach this applet.
	requestFocus();
	}
	
	/**
	 * Creates Janis first because Ponta is given the Janis reference. run calls this only after
	 * the images have loaded and before startTitle, which calls stop on both.
	 */
	private void setCharas() {
		janis = new Janis( janisImage, janisTable, janisWait, this );    
	    player = new Ponta( playerImage, playerTable, playerWait, this, janis );   
	}
	
	public void loadImages() {
		// A second call returns at once, so images are added to the tracker only once.
		if (mt != null) return;
		
		mt = new MediaTracker(this);
    
		for(int i = 0; i < SUU_IMAGE_PLAYER; i++){	
			// Every image is tracked under id 0, so run's waitForID(0) waits for player and Janis
			// images alike.
			playerImage[i] = getImage(getDocumentBase(), "resource/pon" + (i + 1) + ".gif");
			mt.addImage(playerImage[i], 0);
		}
		
		for(int i = 0; i < SUU_IMAGE_JANIS; i++){	
			janisImage[i] = getImage(getDocumentBase(), "resource/janis" + (i + 1) + ".gif");
			mt.addImage(janisImage[i], 0);
		}
	}	

	public void readStage(){
	    try {
			
	    	// stage1.txt is looked up relative to the page's document base.
	    	URL url = new URL( getDocumentBase(), "stage1.txt" );
	    	InputStream is = url.openStream();
			
	    	stageData = new StageData( is );
	    }
	    catch (Exception e) {
			
	    	e.printStackTrace();
	    }
	}

/**
 * 定型パターンから１つ読み込む。ポリゴン
 * @param is　URLから取得したInputStream。
 * @return　１つのパターンを保持するPolygonを返す。
 * */
	protected static Polygon readPolygon( InputStream is ) throws IOException {
		// Reads a vertex count and then that many x,y number pairs, skipping text after '#'. For
		// example "3 0 0 10 0 0 10" gives a three-point polygon (0,0), (10,0), (0,10).
		StreamTokenizer st = new StreamTokenizer(is);
	    st.commentChar('#');
	    //頂点数
	    st.nextToken();
	    int suuPoint = (int) st.nval;
	    Polygon pl = new Polygon( new int[suuPoint], new int[suuPoint], suuPoint );
	    for (int i=0; i<pl.npoints; i++) {
	    	st.nextToken(); pl.xpoints[i] = (int) st.nval;
	    	st.nextToken(); pl.ypoints[i] = (int) st.nval;
	    }
	    return pl;
	}

	
	public void loadSound(){
	}

	
	
	
/**
 * 画面のモード     
 */
	public void startTitle(){
		
		// Shows the title over a random stage: the stage index runs from 0 to stage count minus 1,
		// and the characters are stopped so only the floor moves.
		ending.StopEntry();
		floor.initStageNo();
		int nStage;
	    nStage = (int) (Math.random() * stageData.getSuuStage());
	    floor.init( 
	    		stageData.getStage(nStage),
	    		stageData.getFruitsNo(nStage),
	    		stageData.getFruits(nStage),
	    		nStage);
	  //オブジェクトの停止
	    player.stop();
	    janis.stop();
		
	    floor.initPaintPos();
	    
        title.Start();
        mode = MODE_TITLE;  

        // Clears held keys so a key still down from the last screen does not start a game at once.
        initKey();
	}
	
	public void startGame(){
		stage = 1;
		cntLeaf = 0;
		cntContinue = 0;
		totalTime = 0;
		floor.initStageNo();
		startGameSub();
		// Records left after startGameSub has set it to 2.
		svLeft = left;
	}

	/**
	 * Keeps stage and totalTime, so play resumes at the stage where it ended with score and lives
	 * reset.
	 */
	public void continueGame(){
		cntContinue++;
		startGameSub();
	}

	private void startGameSub(){
		score = 0;
		// left 2 allows three tries: each loss subtracts one, and the game ends only when it drops
		// below 0 (2, 1, 0, -1).
		left = 2;
		pause = false;
		startStage();
       
        initKey();
	}
	
	/**
	 * Also keeps the lowest totalTime reached as bestTime.
	 */
	public void endGame(){
		mode = MODE_ENDING;
		ending.Start();
		
		initMouse();
	    if ( totalTime < bestTime )
	    	bestTime = totalTime;
	}

/**                                                             
    ステージの開始 各種パラメータの初期化など                     
 * */
	public void startStage(){
		// stage is 1-based; stage data and the times array are 0-based.
		int nStage = stage - 1;
		// playTime is reset here and again when READY ends, so the bonus only counts frames of
		// play.
		playTime = 0;
		time = 0;
		startTime();
		// Later stages get more frames: stage 3 allows 1000 + 100 * 2 = 1200.
		maxTime = MAX_TIME + STAGE_TIME * nStage;
		
		initMouse();
		floor.init( 
				stageData.getStage(nStage),
				stageData.getFruitsNo(nStage),
				stageData.getFruits(nStage),
				nStage);

       	player.init();

       	
       	player.start();
      
       
       	// Janis starts at the position stage data gives for KIND_JANIS on this stage.
       	janis.init(stageData.getCharX(nStage,KIND_JANIS), 
    	stageData.getCharY(nStage,KIND_JANIS));
       	janis.start();
       
       rmMsg.init(strReady, Color.yellow, titleFont, titleFm, width, height);
       // Lifts the READY text by half the title font height.
       rmMsg.setY( rmMsg.getY() - (titleFm.getHeight()>>1) );
       ctrStage = MAX_CTRSTAGE;
       mode = MODE_STAGE_START;

	}
	
	/**
     * 　ステージの終了      
     * */
	public void endStage(){
        // Shows CLEAR and holds it for twice the usual frames; the loop then advances the stage.
        rmMsg.init(strClear, Color.yellow, titleFont, titleFm, width, height, 
        		  1, 1 );

		ctrStage = MAX_CTRSTAGE * 2;
		mode = MODE_STAGE_END;
		// Saves this stage's time and adds it to the total, which is kept at or below LIMIT_TIME.
		times[stage-1] = time;
		totalTime += time;
		if (totalTime > LIMIT_TIME)
			totalTime = LIMIT_TIME;
		
	}
	private int getTimeBonus(){
		// 10 points per unused frame: with maxTime 1200 and playTime 700 the bonus is 5000;
		// overrunning gives 0.
		int ret = (int) (maxTime - playTime);
		ret = ret * 10;
        if (ret < 0 || playTime < 0) ret = 0;
		return ret;		
	}

	/**                
     *  ゲームオーバー                                   
     */
	public void gameOver(){
		rmMsg.init(strGameover, Color.blue, titleFont, titleFm, width, height );
		ctrStage = MAX_CTRSTAGE;
		mode = MODE_GAMEOVER;
       
		// Records the total of the stages cleared so far if it beats bestTime.
		if (totalTime < bestTime)
			bestTime = totalTime;

	}
	
	
	
	/**
	 * Records the pointer position and returns true, so the event counts as handled.
	 */
	public boolean mouseMove( Event evt, int x, int y ) {
	    mouseX = x;
	    mouseY = y;
		return true;
	}

	public boolean mouseDrag( Event evt, int x, int y ){
	    return mouseMove( evt, x, y );
	}

	public boolean mouseDown( Event evt, int x, int y ){
		// Clicks are ignored while paused, so one cannot queue up during a pause.
		if (pause) return false;
	    flgClick = true; flgBtnDown = true;
	    clickX = x;
	    clickY = y;
		return true;
	}
    
	public boolean mouseUp( Event evt, int x, int y ){
		if (pause) return false;
	    flgBtnDown = false;
		return true;
	}
	
	public void initMouse(){
		flgClick = false;
		flgBtnDown = false;
	}
		
	/**
     * <b>public boolean keyDown(Event evt, int key)</b><br>
     *     <b>evt</b>: イベントデータ<br>
     *     <b>key</b>: キーコード<br>
     *   → 戻り値: true：キー処理成功　false：キー処理失敗
     * <p>
     *   キーが押されたときに呼び出される。<br>
     * </p>
     */
	public boolean keyDown(Event evt, int key ){
	    // During the ending and game over, keys return false so ending.action and other handlers
	    // get the events.
	    if(mode == MODE_ENDING || mode == MODE_GAMEOVER) return false;
		
		keyboardEvent( evt.key, true );
		return true;
	}

	public boolean keyUp( Event evt, int key ){
	    if(mode == MODE_ENDING || mode == MODE_GAMEOVER) return false;
		
		keyboardEvent( evt.key, false );
		return true;
	}
	
	protected void initKey(){
	    for (int i = 0; i < SUU_KEY; i++) key[i] = false;
	    svKeyPause = false; svKeySound = false;
	    svSpace = false;
	}

	protected void keyboardEvent( int code, boolean value ){
	    switch( code ){
	    // Upper and lower case map to the same slot, 'z' shares the slot named ENTER, and other
	    // codes are ignored.
	    case 'C':
	    case 'c':  key[ KEY_SOUND ] = value; break;    
	    case 'S':
	    case 's':  
			key[ KEY_STOP ] = value;      		
			break;    
	    case 'E':
	    case 'e':  key[ KEY_START ] = value;     
			break;  
	    case 'P':
	    case 'p':  key[ KEY_PAUSE ] = value;    
			break;
		    case '6': key[ KEY_D6 ] = value; break;
		    case '8': key[ KEY_D8 ] = value; break;
		    case '4': key[ KEY_D4 ] = value; break;
		    case '2': key[ KEY_D2 ] = value; break;
	    case Event.LEFT:   key[ KEY_LEFTARROW  ] = value; break;
	    case Event.RIGHT:  key[ KEY_RIGHTARROW ] = value; break;
	    case Event.UP:     key[ KEY_UPARROW    ] = value; break;
	    case Event.DOWN:   key[ KEY_DWNARROW   ] = value; break;
	    case ' ':    key[ KEY_SPACE ] = value; break;
	    case 'z':    key[ KEY_ENTER  ] = value; break;
	    }
	}

	protected void handleKeyboard(){
	    // Acts when the S key is released; soundOn is set true just before the test, so each
	    // release leaves sound off and stops every clip.
	    if ( !key[KEY_STOP] && svKeySound ) {
		soundOn = true;	
		
		if(soundOn) {
		    soundOn = false;
		    soundStop();
		}
		else {
		    soundOn = true;
		}
	    }
	    svKeySound = key[ KEY_STOP ];

	    // Pause and quit-to-title only work on the stage screens and in play; other modes return
	    // here.
	    switch ( mode ){
	    case MODE_STAGE_START:
		case MODE_GAME:
		case MODE_STAGE_END:
		    // Pressing E while paused ends the game and goes back to the title.
		    if( key[KEY_START] && pause ){
			pause = false;
			startTitle();
			return;
		    }
		// P toggles pause when released, once per press.
		if ( !key[ KEY_PAUSE ] && svKeyPause ){
		    if ( pause ) pause = false;
		    else    pause = true;
		}
		svKeyPause = key[ KEY_PAUSE ];
		break;
		default:
		    return;
	    }
	}

	/**
	 * Turns direction keys into extreme pointer positions for player.update: up sets mouseY to 0,
	 * down sets it to height, and neither or both sets the middle; x works the same way.
	 */
	private void keyToMouse(){
	    if ( !useKeyboad ) return;

	    boolean tui = key[ KEY_UPARROW ] || key[ KEY_D8 ];
	    boolean migi = key[ KEY_RIGHTARROW ] || key[ KEY_D6 ];
	    boolean sita = key[ KEY_DWNARROW ] || key[ KEY_D2 ];
	    boolean hidari = key[ KEY_LEFTARROW ] || key[ KEY_D4 ];
	    boolean space = key[ KEY_SPACE ] || key[ KEY_ENTER ];
	    
	    if ( tui && !sita )       mouseY = 0;
	    else if ( !tui && sita )   mouseY = height;
	    else                       mouseY = height>>1;   
	     
	    if ( hidari && !migi )            mouseX = 0;
	    else if ( !hidari && migi )        mouseX = width;
	    else                       mouseX = width>>1;
	    
	    // A click is made only on the frame space or z goes down, so holding the key gives one
	    // click.
	    if ( space && !svSpace ) flgClick = true;
	    else                     flgClick = false;
	    svSpace = space;
	}

	private void spaceOrClick(){
	    // Makes a click from a new space or z press only when none is pending, on the screens that
	    // can be skipped.
	    if ( !flgClick ){
		boolean space = key[ KEY_SPACE ] || key[ KEY_ENTER ];
		if ( space && !svSpace ) flgClick = true;
		svSpace = space;
	    }
	}

	/**
	 * AWT action events go to the ending only while the ending or game over screen is up.
	 */
	public boolean action( Event e, Object what ){
	    if ( mode != MODE_ENDING && mode != MODE_GAMEOVER )
		return false;
	    return ending.action( e, what );
	}


	/**
	 * Calls paint directly without clearing the background; paint copies the whole buffer over the
	 * screen.
	 */
	public void update( Graphics g ){
	
		paint( g );
	}
	
	/**
     * <b>public void paint(Graphics g)</b><br>
     *     <b>g</b>: グラフィックスコンテキスト<br>
     * <p>
     *   画面描画処理を行う。負荷軽減のため一旦オフスクリーンを用意し、それを転送する。
     * </p>
     */
	
	public void paint( Graphics g ){
	
	// 一括転送
		if ( loadedSound && loadedImage ){
	    	if(flgLoadError) {
				g.setColor( Color.black );
				g.drawString( "Load Error", 20, 120 );
	    	} 
			else {
				g.drawImage( offImage, 0, 0,  this );
	    	}
		}
	    else {
			g.setColor( Color.black );

			
			// While loading, shows progress text; nothing past the sound line is drawn until sound
			// has loaded.
			g.drawString( "Loading... Sound data", 20, 20 );
			if ( !loadedSound ) {
				return;
			}
			g.drawString( "Ok", 20, 40 );
			g.drawString( "Loading... Image data", 20, 60 );

		}

	}
	   
	private void paintOffscreen(){
	    switch ( mode ){
		case MODE_TITLE:
			floor.paint( offscreen );
			title.Paint(offscreen, false);//タイトル画面の表示
			
			// The total is shown on the title only once a best time exists and the current total
			// is not below it.
			if(bestTime < LIMIT_TIME && bestTime <= totalTime)
				paintTotalTime(); 				
			offscreen.setColor( Color.green );
			offscreen.setFont( smallFont );
			// The sound state is drawn right-aligned on the bottom edge.
			if ( soundOn ) offscreen.drawString( STR_SOUNDON, width - smallFm.stringWidth( STR_SOUNDON ), height - 4 );
			else   offscreen.drawString( STR_SOUNDOFF, width - smallFm.stringWidth( STR_SOUNDOFF ), height - 4 );
		
			break;
		case MODE_STAGE_START:
		case MODE_STAGE_END:
			floor.paint( offscreen );
			player.paint( offscreen );
			janis.paint( offscreen );
	
			rmMsg.paint( offscreen );
			if ( pause ) paintPause();
			paintTime();
			paintLeft();
		
			break;
		case MODE_ENDING:
			ending.paint( offscreen );
		
			return;
	    // The field and GAME OVER message stay until ctrStage drops below 0, after which the
	    // ending screen is drawn.
	    case MODE_GAMEOVER:			
			if ( ctrStage < 0 ){
			    ending.paint( offscreen );
			}
			else {
			    floor.paint( offscreen );
			    player.paint( offscreen );
			    
			    janis.paint( offscreen );
			    rmMsg.paint( offscreen );
			    paintTime();
			    paintLeft();
			}
			return;
		case MODE_GAME:
	            floor.paint( offscreen );
		     player.paint( offscreen );
		     janis.paint( offscreen );
		    paintTime();
		    paintLeft();
		    if ( pause ) paintPause();

			break;
	    }
		
	}
	
	public void paintTime(){
		offscreen.setColor( Color.cyan );
	    offscreen.setFont( bigFont );
	    strTime = getStrTime( time );
	   
	    // Current stage time at the top left, after a leading space.
	    offscreen.drawString( " " + strTime, 0, heightStrTime );
	}
	
	public void paintTotalTime(){	  
	    offscreen.setColor( Color.red );
	    offscreen.setFont( smallFont );
	    offscreen.drawString( strTotal, xTotal1, yTotal );
		offscreen.setColor( Color.cyan );
	    offscreen.setFont( bigFont );
	    strTime = getStrTime( totalTime );
	    offscreen.drawString( strTime, xTotal2, yTotal );
	    
	}
	
	public void paintTimes(){	  
	    offscreen.setColor( Color.green );
	    offscreen.setFont( smallFont );
		// One row per cleared stage, 1 to stage-1, below the total line; getStrTimeStage(i) reads
		// times[i-1].
		for (int i = 1; i < stage; i++){
			offscreen.drawString( strTimes + i, xTime1, 
			  yTime * i + yTotal );
		}
	   
		offscreen.setColor( Color.cyan );
	    offscreen.setFont( bigFont );
		for (int i = 1; i < stage; i++){		 	
			offscreen.drawString( getStrTimeStage(i), xTime2, 
					yTime * i + yTotal );
		}
	}
	
	public String getStrTime( int time ){
		// Formats hundredths as M'SS"hh. For 12345: minutes 2, seconds 123 % 60 = 3 padded to
		// "03", hundredths "45", giving 2'03"45; only the last minute digit is kept.
		strTime1 = "0" + ( time / ( 60 * 100 ) );
	    strTime1 = strTime1.substring( strTime1.length() - 1 );
	    strTime2 = "00" + ( ( time / 100 ) % 60 );
	    strTime2 = strTime2.substring( strTime2.length() - 2 );
	    strTime3 = "00" + ( time % 100 );
	    strTime3 = strTime3.substring( strTime3.length() - 2 );
	    return strTime1 + "'" + strTime2 + "\"" + strTime3;
	}
	public String getStrTimeStage( int i ){
		// Index 0 or below returns the total time.
		if(i > 0)
			return getStrTime( times[i-1] );
		else
			return getStrTime( totalTime );
	}
	
	/**
	 * Draws the STAGE label and current stage number at the top right.
	 */
	private void paintLeft(){
		offscreen.setColor( Color.green );
	    offscreen.setFont( smallFont );
	    offscreen.drawString( strStage, xStage1, yStage );
    
	    offscreen.setColor( Color.cyan );
	    offscreen.setFont( bigFont );
	    offscreen.drawString( " "+ stage, xStage2, yStage );
	}

	private void paintPause(){
	    offscreen.setColor( Color.white );
	    offscreen.setFont( titleFont );
	    offscreen.drawString( STR_PAUSE, (width - titleFm.stringWidth( STR_PAUSE ))/2, height / 2 );
	}
	
	// オフスクリーンを直接転送する
	public void repaint() {
		// Draws at once on the calling thread through update instead of queueing a paint, and does
		// nothing when not displayable, without graphics, or of zero size.
		if ( !isDisplayable() ) return;
		
		Graphics g = getGraphics();
		
		if ( g == null ) return;
		Dimension size = size();
		if ( size.width == 0 || size.height == 0 ) return;
		update(g);
		
	}
	
	
	
        
        
	
        public void run() {
    	   
	    	// The first repaint shows the loading text.
	    	repaint();
		
		if ( !loadedSound ){
	    	    loadSound();
	    	    loadedSound = true;
	    	    repaint();
		}
	  
		if ( !loadedImage ){
	    	    loadImages();
	    	    try {
					// Blocks until every tracked image has finished.
					mt.waitForID(0);
				} 
				catch(InterruptedException e){
					System.out.println("Game: Load Image Error ");
			}
			
				loadedImage = true;
				repaint();
				// Characters need the loaded image arrays and must exist before startTitle.
				setCharas();
		}
	
	    

		startTitle();
		
        	while (true) {
			long t1, t2;
			// Start time of the frame, used to sleep only the rest of WAIT_TIME.
			t1 = getNowTime();
			handleKeyboard();
			switch ( mode ){
			    case MODE_TITLE:
				title.update();
			    floor.update(); 
				floor.updatePaintPos();

				
				// Leaving the title by click picks mouse control; space or z picks keyboard
				// control.
				if ( flgClick || key[KEY_SPACE] || key[KEY_ENTER] ){
				    if ( flgClick ) useKeyboad = false;
				    else useKeyboad = true;
				    startGame();
				}
				flgClick = false;
				
				break;
			    case MODE_GAME:
				// Switches input: a click while on keyboard goes back to the mouse, and space or z
				// while on mouse goes to the keyboard; each is used up so it does not also fire.
				if ( flgClick && useKeyboad ){
				    useKeyboad = false;
				    flgClick = false;
				    key[KEY_SPACE] = false;
				    key[KEY_ENTER] = false;
				}
				if ( (key[KEY_SPACE] || key[KEY_ENTER]) && (!useKeyboad) ){
				    useKeyboad = true;
				    flgClick = false;
				    key[KEY_SPACE] = false;
				    key[KEY_ENTER] = false;
				}
								    
				keyToMouse(); //キーボードでの疑似マウス設定

				// Pause freezes playTime, the stage time and all movement.
				if ( !pause ){
					playTime++;
					floor.update();

					player.update(mouseX, mouseY, flgClick);

					janis.update();
					if ( flgClick ) flgClick = false;

					if (timeCounting){
						time += timeAdd; 
						if (time > LIMIT_TIME) time = LIMIT_TIME; 
					}
						
					// A lost player costs one life: below 0 it is game over, otherwise the stage
					// restarts from zero time.
					if ( !player.isEnabled() ){
				    
						left--;
				    
						if ( left < 0 ){
							gameOver();
						}
						else {
							startStage();
						}
			
					}
				}
		
				break;

			    case MODE_STAGE_START:
			    case MODE_STAGE_END:
				// READY and CLEAR count down unless paused; a click or new space press skips the
				// wait.
				if ( !pause ){
				    spaceOrClick();
				    if ( mode == MODE_STAGE_END ) floor.update();
				    if ( flgClick ){ ctrStage = 0; flgClick = false; }
				    ctrStage--;
				    if ( ctrStage < 0 ){
					if ( mode == MODE_STAGE_START ){
					    mode = MODE_GAME;
					    initMouse();
								        
					    playTime = 0;
					}
					else{
               	    // After CLEAR the next stage starts, and after the last stage the ending
               	    // follows.
               	    stage++;
					    if ( stage <= stageData.getSuuStage() ){
						startStage();
					    }
					    else{
						endGame();
					    }
					}
				    }
				    
				}
				break;
			    case MODE_ENDING:       
				ending.update();
				
				
				if ( flgClick ){
				    ending.susumu();
				    ending.endEntry();
				    flgClick = false;
				}
				
				break;
			    case MODE_GAMEOVER:
				// After the countdown, a score of at least LIMIT_SCORE opens entry; the first
				// branch then runs the ending each frame.
				if ( ctrStage < 0 ){
				    ending.update();
				    if ( flgClick ){ ending.endEntry(); flgClick = false; }
				}
				else {
				    if ( flgClick ) ctrStage = 0;
				    ctrStage--;
				    if ( ctrStage < 0 ){
					if ( score >= LIMIT_SCORE ) ending.StartEntry();
					else {
					    startTitle();
					    flgClick = false;
					}
				    }
				}
				break;
			}		
	    	paintOffscreen();
			repaint();
			Thread.yield();
			t2 = getNowTime() - t1;
			// Sleeps the rest of the frame: WAIT_TIME 50 and 12 ms of work sleep 38 ms; an overrun
			// sleeps 0.
			long nwt = WAIT_TIME - t2;
			try {
			    Thread.sleep( (nwt<0)? 0 : nwt );
			}
			catch (Exception e) {
			    System.out.println("Game: Thread Sleep Error "); 
			}
		}
	
	}

    private long getNowTime() {
	 return new Date().getTime();
    }

	/**
	 * time advances only while timeCounting is set; startStage sets it.
	 */
	public void startTime(){
	    timeCounting = true;  
	}
	
	public void stopTime(){
	    timeCounting = false;  
	}
	
	public void start() {
	    // The guard keeps a second start from launching another loop.
	    if (animation != null) return;
	    animation = new Thread(this);
	    if (animation != null) {
    		animation.start();
	    }
	    else {
		System.out.println("Out of memory error");
	    }
	}
	
	public void stop() {
	    if (animation != null) {
		// Clears animation so the next start creates a fresh thread.
		animation.stop();
		animation = null;
	    }
    }

	public void soundPlay( int se ){
	    // se must be below SUU_SE; a clip plays only when sound is on and the clip exists.
	    if ( soundOn && this.se[ se ] != null )
		this.se[ se ].play();
	}

	public void soundStop(){
	    for ( int i = 0; i < se.length; i++ )
	if ( se[i] != null )
	    se[i].stop();
	}

	}
