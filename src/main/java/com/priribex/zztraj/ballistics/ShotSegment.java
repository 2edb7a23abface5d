package com.priribex.zztraj.ballistics;

/**
 * One row of a target solution, written by TrajectoryCalculator2
 */
public class ShotSegment {
	public double range;
	public double velocity;		// in feet/second
	public double energy;		// in foot-pounds
	public double time;			// time of flight in seconds
	public double vx, vy, vz;	// velocity components in feet/second
	public double dropInches, dropMoa, dropMil;
	public double driftInches, driftMoa, driftMil;
	public double spinDriftInches, spinDriftMoa, spinDriftMil;
	public double windageInches, windageMoa, windageMil;

	// drop in feet
	public double getDrop() {
		return dropInches / 12;
	}

	// run per unit of drop
	public double getDropSlope() {
		return vx / vy;
	}
}
