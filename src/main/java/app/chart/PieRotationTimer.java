/*
 * A Swing timer that spins a pie plot, moving its start angle one degree every 100 ms once
 * started.
 */
package app.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.jfree.chart.plot.PiePlot;

public class PieRotationTimer extends Timer implements ActionListener
{
	private static final long serialVersionUID = 9046366297214279004L;
	private PiePlot plot;
	private int startAngle = 270;
	
	PieRotationTimer(PiePlot plot)
	{
		super(100, null);
		this.plot = plot;
		this.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Post-increment hands the plot the old angle, so once 359 is applied the field reaches
		// 360 and resets to 0.
		this.plot.setStartAngle(this.startAngle++);
		if ( this.startAngle == 360 )
			this.startAngle = 0;
	}
}
