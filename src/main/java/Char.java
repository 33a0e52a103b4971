/*
 * Base class for game characters placed by a centre point x,y, with a box of nx by ny and a speed
 * per tick. update moves an enabled character. atariHantei tests for box overlap and
 * atariHanteiMaru tests for circle overlap, using size as the radius. The paint helpers outline
 * the box or the circle around paintx,painty.
 */
import java.awt.Color;
import java.awt.Graphics;

public abstract class Char extends Sprite
{	
	// position, size and speed
	protected int				x,y;
	protected int				nx,ny;
	protected int				size;
	protected int				Xspeed,Yspeed;
	// paint parameters
	protected int				paintx,painty;
	protected int				paintnx,paintny;
	
	/**
	 * For nx=30 and ny=40, the square root is 50 and shifting it right once gives a radius of 25.
	 */
	Char(int nx, int ny)
	{
		this.nx=nx;
		this.ny=ny;
		// radius for circular hit tests: half the diagonal
		this.size = (int)Math.sqrt(nx*nx+ny*ny) >>1;
	}

	public void init()
	{
		x = 0;
		y = 0;
		Xspeed = 0;
		Yspeed = 0;
		paintx = 0;
		painty = 0;
		paintnx = 0;
		paintny = 0;
	}

	public void init(int x, int y)
	{
		this.x = x;
		this.y = y;
		Xspeed = 0;
		Yspeed = 0;
	}

	public void update()
	{
		if( enabled ){
			x+=Xspeed;
			y+=Yspeed;
		}
	}

	public void paint(Graphics g)
	{
	}
	
	protected void paintHani(Graphics g)
	{
		g.setColor(Color.green);
		g.drawRect(paintx-(nx>>1),painty-(ny>>1),nx,ny);
	}
	
	protected void paintHaniMaru(Graphics g)
	{
		g.setColor(Color.green);
		g.drawOval(paintx-(paintnx>>1),painty-(paintny>>1),paintnx,paintny);
	}
	
	public boolean atariHantei(Char ch)
	{
		// The comparisons are strict, so two 10-wide boxes whose centres are exactly 10 apart only
		// touch and do not count as a hit.
		if( enabled && ch.enabled &&
			ch.x > x - (ch.nx>>1) - (nx>>1) && ch.x < x + (ch.nx>>1) + (nx>>1) &&
			ch.y > y - (ch.ny>>1) - (ny>>1) && ch.y < y + (ch.ny>>1) + (ny>>1) )
			{
				return true;
			} else {
				return false;
			}
	}

	public boolean atariHantei(int x2,int y2,int nx2,int ny2)
	{
		// Unlike the Char overload, this one checks no enabled flags.
		if( x2 > x - (nx2>>1) - (nx>>1) && x2 < x + (nx2>>1) + (nx>>1) &&
			y2 > y - (ny2>>1) - (ny>>1) && y2 < y + (ny2>>1) + (ny>>1) )
			{
				return true;
			} else {
				return false;
			}
	}


	public boolean atariHanteiMaru(Char ch)
	{
		if( ch.enabled && atariHanteiMaru(ch.x,ch.y,ch.size) ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean atariHanteiMaru(int x2,int y2,int size2)
	{
		if( enabled ) {
			int xf,yf;
			xf = x2 - x;
			yf = y2 - y;
			// The distance is truncated before comparing: offsets of 5,5 give 7, so radii that sum
			// to 8 count as a hit.
			if((int)Math.sqrt(xf*xf+yf*yf) < size + size2){
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
