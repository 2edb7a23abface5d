/*
 * Holds the inputs and results of one shot: setters copy sight height, atmosphere, firing
 * conditions and bullet data into fields, and getters return the correction values. The fields are
 * package-private, so other classes in the package can read and write them directly. Nothing in
 * this class derives a result from the inputs, so each getter returns 0.0 until its field is
 * assigned.
 */
package com.priribex.zztraj.ballistics;

public class ShotRecord {
	double spinDriftMil;
	double targetLead;
	double targetLeadMoa;
	double targetLeadMil;
	double rangeLeadYards;
	/**
	 * Public and not allocated here, so it stays null until a caller assigns an array.
	 */
	public ShotSegment[] segments;

	double sightHeight;

	int gunElevation;
	double windSpeed;
	int windDirection;
	double targetSpeed;
	int targetDirection;

	String dragFunction;
	double ballisticCoefficient;

	double temperature;
	double altitude;
	double pressure;
	double airDensity;

	double bulletWeight;
	double caliber;
	double bulletLength;
	double plasticTipLength;
	double twistRate;
	double muzzleVelocity;
	double bulletPath;
	double dropCorrectionMoa;
	double dropCorrectionMil;
	double windDrift;
	double windDriftMoa;
	double windDriftMil;
	double spinDrift;
	double spinDriftMoa;

	public double getBulletPath(){
		return bulletPath;
	}

	public void setSightHeight(double sightHeight) {
		this.sightHeight=sightHeight;
	}
	public void setAtmosphere(double altitude, double temperature, double pressure, double airDensity){
		this.temperature=temperature;
		this.altitude=altitude;
		this.pressure=pressure;
		this.airDensity=airDensity;
	}
	/**
	 * Elevation and both directions are ints, so a fractional angle must be converted to int by
	 * the caller before this call.
	 */
	public void setConditions(int gunElevation, double windSpeed, int windDirection, double targetSpeed, int targetDirection){
		this.gunElevation=gunElevation;
		this.windSpeed=windSpeed;
		this.windDirection=windDirection;
		this.targetSpeed=targetSpeed;
		this.targetDirection=targetDirection;

	}
	/**
	 * Takes a debug flag and a distance but stores neither.
	 */
	public void setDebug(Boolean debug, double distance){}

	/**
	 * The description argument is not stored; only the drag function name and the four numbers are
	 * kept.
	 */
	public void setShot(String description, String dragFunction, double ballisticCoefficient,double bulletWeight,
						 double caliber, double muzzleVelocity)
	{  	this.dragFunction=dragFunction;
		this.ballisticCoefficient=ballisticCoefficient;
		this.bulletWeight=bulletWeight;
		this.caliber=caliber;
		this.muzzleVelocity=muzzleVelocity;
	}

	public double getDropCorrectionMil() {
		return dropCorrectionMil;
	}
	public double getDropCorrectionMoa(){return dropCorrectionMoa;}
	public double getTargetLead(){return targetLead;
	}
	public double getTargetLeadMil(){return targetLeadMil;
	}
	public double getTargetLeadMoa(){
		return targetLeadMoa;
	}
	public double getSpinDrift(){
		return spinDrift;
	}
	public double getSpinDriftMil(){ return spinDriftMil;}

	public double getSpinDriftMoa(){
		return spinDriftMoa;
	}
	public double getWindDrift(){return windDrift;

	}
	public double getWindDriftMil() {
		return this.windDriftMil;
	}
	public double getWindDriftMoa() {return windDriftMoa;}
}
