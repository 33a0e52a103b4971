/*
 * Runs the ending and the name-entry screen. Start enters MODE_END, where update first lowers the
 * white overlay ctrFadeout by 16 per tick, then counts ctrEnd down. When ctrEnd runs out, it opens
 * the entry form if main.time is within LIMIT_SCORE, and otherwise returns to the title. In
 * MODE_LIST the overlay rises again to 240 before the times and messages are drawn. OK checks the
 * name with main.sl.checkName, sends the stage times through AddScore and sets sended on success
 * so endEntry can close the form. Cancel closes the form at once.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;

public class Ending {
	private static final int	TIME_END = 16;
	private static final int	SUU_RANKC = 0;
	private static final int	SUU_RANKB = 120;
	private static final int	SUU_RANKA = 170;
	private static final String	URL_RANKC = "PQEkashi.html";
	private static final String	URL_RANKB = "PQEprincess.html";
	private static final String	URL_RANKA = "PQEprince.html";
	private static final String	strComplete = "Congraturations!";
	private static final String	STR_LANKING = "";
	private static final String STR_NAMEIN = "Please input your name.";
	private String				strLank;
	private String				strNameIn;
	private String				strName;
	private int					ctrFadeout;
	private int					ctrEnd;
	private int					lankX;
	private int					lankY;
	private int					nameX;
	private int					nameY;
	private int					lank;
	private int					mode;
	private static final int	MODE_END = 0;
	private static final int	MODE_LIST = 1;
	private Game				main;
	private TextField			txtName;
	private Button				btnOk;
	private Button				btnCancel;
	private boolean				sended;

	public Ending(Applet pr){
		
		main = (Game)pr;
		// The vertical gap in the layout is half the applet height; StartEntry later sizes and
		// moves each widget explicitly.
		main.setLayout(new FlowLayout(FlowLayout.CENTER,10,Game.height/2));

		txtName  = new TextField(16);
		btnOk    = new Button("OK");
		btnCancel = new Button("Cancel");
		
		main.add(txtName);
		main.add(btnOk);
		main.add(btnCancel);
		// The widgets are added hidden and appear only when StartEntry shows them.
		StopEntry();
		strName = "";

	}


	public void Start() {
		mode = MODE_END;
		// With both counters at zero, the first update in MODE_END already takes ctrEnd to -1 and
		// leaves the ending.
		ctrEnd = 0;
		ctrFadeout = 0;
	}
	public void StartEntry() {
		mode    = MODE_LIST;
		strLank = STR_LANKING;
		strNameIn = STR_NAMEIN;
		// Each line is centred horizontally: a string 200 wide on a 640-wide screen starts at
		// x=220.
		lankX = (Game.width - Game.mediumFm.stringWidth(strLank)) / 2;
		lankY = (Game.height / 2) - Game.mediumFm.getHeight() * 2;
		nameX = (Game.width - Game.mediumFm.stringWidth(strNameIn)) / 2;
		nameY = (Game.height / 2) - Game.mediumFm.getHeight();
		
		txtName.setText(strName);
		txtName.setBackground(Color.white);
		txtName.setForeground(Color.black);
		btnOk.setBackground(Color.gray);
		btnOk.setForeground(Color.black);
		btnCancel.setBackground(Color.gray);
		btnCancel.setForeground(Color.black);
		
		txtName.resize(Game.width / 2,Game.height * 3 / 32);
		btnOk.resize(Game.width / 4 ,Game.height / 16);
		btnCancel.resize(Game.width / 4,Game.height / 16);

		// The text field spans the middle half of the width, starting at mid-height. Both buttons
		// are a quarter wide and centred, placed one eighth and one quarter of the height below
		// it.
		txtName.move(Game.width / 2 - Game.width / 4,Game.height / 2);
		btnOk.move(Game.width / 2 - Game.width / 8,Game.height / 2 + Game.height / 8);
		btnCancel.move(Game.width / 2 - Game.width / 8,Game.height / 2 + Game.height / 4);

		txtName.show();
		btnOk.show();
		btnCancel.show();
		txtName.enable();
		btnOk.enable();
		btnCancel.enable();
		// If a name was kept from an earlier OK, focus goes to OK so the name can be sent with one
		// press.
		if(txtName.getText().equals("")) {
			txtName.requestFocus();
		} else {
			btnOk.requestFocus();
		}
		
		sended = false;
	}

	public void StopEntry() {
		txtName.hide();
		btnOk.hide();
		btnCancel.hide();
		main.requestFocus();
	}

	// skip the ending wait unless the name entry is shown
	public void susumu() {
		if(mode != MODE_LIST) {
			ctrEnd = 0;
		}
	}

	public void paint(Graphics g) {
		switch(mode) {
		case MODE_END:
			if(ctrFadeout > 0) {
				g.setColor(Game.gcol_white.getColor(ctrFadeout));
				g.fillRect(0,0,Game.width,Game.height);
				return;
			}
			break;
		case MODE_LIST:
			// Until the fade reaches 240, only the white overlay is drawn. Starting from zero and
			// rising by 16 per tick, that takes 15 ticks.
			if (ctrFadeout < 240) {
				g.setColor(Game.gcol_white.getColor(ctrFadeout));
				g.fillRect(0,0,Game.width,Game.height);
				return;
			}
			g.setColor(Game.colBack);
			g.fillRect(0,0,Game.width,Game.height);
			main.paintTotalTime();
			main.paintTimes();
			g.setFont(Game.mediumFont);
			g.setColor(Game.col_darkGreen);
			g.drawString(strLank,lankX,lankY);
			g.drawString(strNameIn,nameX,nameY);
			break;
		}
	}

	public void update() {
		switch(mode) {
		case MODE_END:
			if (ctrFadeout > 0) {
				// The clamp keeps a value that is not a multiple of 16 from going negative.
				ctrFadeout -= 16;
				if(ctrFadeout < 0) {
					ctrFadeout = 0;
				}
				return;
			}
			ctrEnd--;
			if (ctrEnd <= 0) {
				// name entry only for a good enough time
				if(main.time <= main.LIMIT_SCORE) {
					StartEntry();
				} else {
					main.startTitle();
				}
			}
			break;
		case MODE_LIST:
			if (ctrFadeout < 240) {
				ctrFadeout += 16;
			}
			break;
		}
	}

	public void endEntry() {
		// Does nothing until a send has succeeded.
		if(mode == MODE_LIST && sended) {
			StopEntry();
			main.startTitle();
		}
	}

	public boolean action(Event ev, Object o){
		if(ev.target instanceof Button) {
			// After a successful send, OK stays disabled, so any later button events are swallowed
			// here.
			if(!btnOk.isEnabled()) return true;
			if(((String)o).equals(btnOk.getLabel())) {
				strName = txtName.getText();
				int num = main.sl.checkName(strName);
				setMessage(num);
				// A negative result from checkName rejects the name. Its message is shown and the
				// form stays editable.
				if(num < 0) {
					txtName.requestFocus();
					return true;
				}
				// The controls are disabled before AddScore so a second press cannot start another
				// send.
				txtName.disable();
				btnOk.disable();
				btnCancel.disable();
				main.repaint();
				num = main.sl.AddScore(main.getStrTimeStage(0),
									   main.getStrTimeStage(1),
									   main.getStrTimeStage(2),
									   main.getStrTimeStage(3),
									   main.getStrTimeStage(4),
									   strName);
				setMessage(num);
				// on a transfer error let the user try again
				if(!main.sl.errorTrans(num)) {
					sended = true;
				} else {
					btnOk.enable();
					btnCancel.enable();
					btnOk.requestFocus();
				}
			} else {
				// Any other button, which here can only be Cancel, closes the form without
				// sending.
				StopEntry();
				main.startTitle();
			}
			return true;
		}
		return false;
	}

	private void setMessage(int num) {
		// Both message lines come from main.sl for the result code, and each is re-centred the
		// same way as in StartEntry.
		strNameIn = main.sl.getMessage2(num);
		nameX = (Game.width - Game.mediumFm.stringWidth(strNameIn)) / 2;
		strLank = main.sl.getMessage1(num);
		lankX = (Game.width - Game.mediumFm.stringWidth(strLank)) / 2;	
	}

}
