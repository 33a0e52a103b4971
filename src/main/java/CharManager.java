/*
 * Keeps a fixed pool of up to 100 characters, each tagged with a kind. init and initTest use
 * getStartItem to take the first disabled character of a kind, then place and start it. update,
 * paint and the hit tests walk every registered slot in order.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class CharManager {
	protected static final int	MAX_SUUCHAR = 100;
	protected Char[]			chara = new Char[MAX_SUUCHAR];
	protected int[]				charKind = new int[MAX_SUUCHAR];
	protected int				suuChar;
	private Game				main;

	public CharManager(Applet pr){
		main = (Game)pr;
		suuChar = 0;
	}

	public void init(int[] kinds,int[] posX,int[] posY) {
		Char demoChar;
			// posX and posY must be at least as long as kinds. A kind with no free character is
			// skipped, and its position goes unused.
			for(int i = 0;i < kinds.length;i++) {
				demoChar = getStartItem(kinds[i]);
				if(demoChar != null) {
					demoChar.init(posX[i],posY[i]);
					demoChar.start();
				}
			}
	}

	public void initTest(int kind) {

		Char demoChar;
			demoChar = getStartItem(kind);
			if(demoChar != null) {
				demoChar.init();
				demoChar.start();
			}

	}

	public void addItem(Char[] charArray,int kind) {
		for(int i = 0;i < charArray.length;i++) {
			addItem(charArray[i],kind);
		}
	}
	/**
	 * Additions beyond the 100th are dropped. This class never decreases suuChar, so slots are
	 * never freed.
	 */
	public void addItem(Char addChar,int kind) {
		if(suuChar < MAX_SUUCHAR) {
			chara[suuChar] = addChar;
			charKind[suuChar] = kind;
			suuChar++;
		}
	}

	public void stopItems() {
		for(int i = 0;i < suuChar;i++) {
			if(chara[i].isEnabled()) chara[i].stop();
		}
	}

	// first character of the given kind that is not in use
	public Char getStartItem(int kind) {
			for(int i = 0;i < suuChar;i++){
				if(charKind[i] == kind && !chara[i].isEnabled()) {
						return chara[i];
					}
			}
		return null;
	}

	public void paint(Graphics g) {
		for(int i = 0;i < suuChar;i++){
			chara[i].paint(g);
		}
	}

	public void update() {
		for(int i = 0;i < suuChar;i++) {
			chara[i].update();
		}
	}
	
	/**
	 * Uses the circle test, which needs both pChar and the slot to be enabled. getAtariChar uses
	 * the box test instead and returns the first match in slot order.
	 */
	public boolean atari(Char pChar) {
		for(int i = 0;i < suuChar;i++) {
			if(chara[i].atariHanteiMaru(pChar)) {
				return true;
			}
		}
		return false;
	}
	
	public Char getAtariChar(Char pChar) {
		for(int i = 0;i < suuChar;i++) {
			if(chara[i].atariHantei(pChar)) {
				return chara[i];
			}
		}
		return null;
	}
	
	
}
