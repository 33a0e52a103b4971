/*
 * Runs the Game component in a desktop window, serving as both its applet stub and its applet
 * context. The constructor takes the base URL and name=value parameters from the command line. It
 * then shows the window before calling init and start. Closing the window calls stop and exits the
 * program.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * AppletFrame  アプレットのホスト（ブラウザ）の代わり
 * java AppletFrame 文書のURL [名前=値 ...]
 */
public class AppletFrame extends Frame
							implements AppletStub, AppletContext {
	URL base;
	Hashtable params = new Hashtable();
	Game game;

	public static void main( String[] args ) throws MalformedURLException {
		new AppletFrame( args );
	}

	AppletFrame( String[] args ) throws MalformedURLException {
		super( "JANIS" );
		// The first argument is required; a malformed URL is thrown out through main as
		// MalformedURLException.
		base = new URL( args[0] );
		for ( int i = 1; i < args.length; i++ ){
			int eq = args[i].indexOf( '=' );
			// Arguments with no '=' or starting with '=' are skipped; a repeated name keeps its
			// last value, and "a=b=c" stores a as "b=c".
			if ( eq > 0 ) params.put( args[i].substring( 0, eq ), args[i].substring( eq + 1 ) );
		}
		game = new Game();
		game.setStub( this );
		game.setPreferredSize( new Dimension( 480, 360 ) );
		add( game );
		pack();
		show();
		// init は createImage を使うので、ウインドウを出してから
		game.init();
		game.start();
	}

	public boolean handleEvent( Event evt ){
		if ( evt.id == Event.WINDOW_DESTROY ){
			game.stop();
			// Stops the game before the process ends, since exit does not return.
			System.exit( 0 );
		}
		return super.handleEvent( evt );
	}

	// AppletStub
	public boolean isActive(){ return true; }
	public URL getDocumentBase(){ return base; }
	/**
	 * Code base is the same URL as the document base, so relative resources resolve against the
	 * first argument.
	 */
	public URL getCodeBase(){ return base; }
	/**
	 * Gives null for any name not passed on the command line.
	 */
	public String getParameter( String name ){ return (String) params.get( name ); }
	public AppletContext getAppletContext(){ return this; }
	public void appletResize( int width, int height ){}

	// AppletContext
	public AudioClip getAudioClip( URL url ){ return null; }
	/**
	 * Only images are supported here; audio clips, applet lookups and streams return null, and
	 * document requests do nothing.
	 */
	public Image getImage( URL url ){ return Toolkit.getDefaultToolkit().getImage( url ); }
	public Applet getApplet( String name ){ return null; }
	public Enumeration getApplets(){ return null; }
	public void showDocument( URL url ){}
	public void showDocument( URL url, String target ){}
	public void showStatus( String status ){ System.out.println( status ); }
	public void setStream( String key, InputStream stream ){}
	public InputStream getStream( String key ){ return null; }
	public Iterator getStreamKeys(){ return null; }
}
