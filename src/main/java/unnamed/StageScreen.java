/*
 * Shows one sprite centred on a filled panel. While totalTime is from 3000 up to 5000, each update
 * loads the English strings, switches bank and moves the state machine on.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StageScreen extends BaseScreen
{
	private boolean started = false;

	public void loadPhaseOne()
	{
		overlayPanel = new CommandSet();
		overlayPanel.setBackground(16777215);
		overlayPanel.setFillBackground(true);
		overlayPanel.init(1);
		overlayPanel.addSprite(1038, 1024, 0, 0, 0);
		// Uses the size of unit 0's first frame to centre it in the 176 by 220 area.
		overlayPanel.moveUnit(0, (176 - overlayPanel.getWidth(0)) / 2, (220 - overlayPanel.getHeight(0)) / 2);

		add(overlayPanel);
	}

	public void paint(Graphics g)
	{
	}

	public void loadPhaseTwo()
	{
	}

	public void loadPhaseThree()
	{
	}
	
	public void update()
	{
		super.update();

		// The upper bound stops the transition from firing after 5000, and every update inside the
		// window issues it again.
		if ((this.totalTime >= 3000) && (this.totalTime < 5000)) {
			GameController.instance.loadStrings(1095);
			GameController.instance.switchBank(1);
			ScreenManager.instance.setScreen((short)7);
		}
	}
}
