//
// Sprite  キャラクタの基底：動いているか（enabled）、見えるか（visible）
//
public abstract class Sprite
{
	/**
	 * enabled says whether the sprite still moves and visible whether it is drawn; start sets both
	 * and stop clears both.
	 */
	protected boolean			enabled;
	protected boolean			visible;

	// 動き出す：動いて見える
	public void start()
	{
		enabled = true;
		visible = true;
	}

	public void stop()
	{
		enabled = false;
		visible = false;
	}

	// 見えなくなるが、まだ動いている
	public void hide()
	{
		visible = false;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
