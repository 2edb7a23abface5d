/*
 * Finds the launch angle, in minutes of angle, at which a bullet starting below the sight line
 * reaches the target height at the zero distance. setup stores ammunition and air data, picks the
 * drag curve, and derives the step length and density ratio. computeZeroAngle then integrates the
 * flight with the same per-foot predictor-corrector scheme as the trajectory code, but without
 * wind. It refines the angle by a recursive secant search that keeps the past angles and drops in
 * two arrays. The search sets the converged flag, which is then read to return either the angle or
 * 0.
 */
package com.priribex.zztraj.ballistics;

import android.util.Log;

public class ZeroAngleCalculator {
    String units;
    /**
     * Slot k holds the k-th angle tried and the drop it produced; the secant step reads the two
     * latest slots.
     */
    double[] dropSamples;
    double[] angleSamples;
    double standardDensity;  // for ballistic coeff math
    double unitScale;
    double tolerance;
    double gravity;
    int stepCount;
    double ballisticCoefficient;
    double temperature;
    double velocity;
    double airDensity;
    /**
     * Inches below the sight line at which the flight starts; integrateTrajectory converts it to
     * feet.
     */
    double shooterHeight;
    int zeroDistance;
    /**
     * Set true by iterateAngle when a drop lands within 1e-5 feet of the target height.
     */
    boolean converged;

    /**
     * Current trial angle in MOA; it starts at 0 and is left at the last value tried.
     */
    double angle;
    /**
     * Target height in inches relative to the sight line; 0 means the zero point is where the path
     * crosses the sight line.
     */
    double targetHeight;

    double stepFeet;
    double densityRatio;

    // for ballistics flight math
    static double tempLapseQuad = -0.00000000002776d;
    static double ballisticConstant = -0.000208551d;
    static double speedOfSoundFactor = 49.0223d;

    static double pressureLapseLinear = -0.00002926d;
    static double tempLapseLinear = -0.000006858d;
    static double pressureLapseQuad = -0.0000000001d;

    DragModel dragModel;

    /**
     * Sample arrays hold 21 entries; the air density defaults to standard, so densityRatio starts
     * at 1.
     */
    public ZeroAngleCalculator(){
        angle = 0d;
        targetHeight = 0d;
        stepCount = 1;
        gravity = 32.17415;
        tolerance = 0.00001;
        standardDensity = .07647;
        airDensity = .07647;
        densityRatio = 1;
        converged = false;
        angleSamples = new double[21];
        dropSamples = new double[21];
    }

    /**
     * Returns the height in feet at rangeStop for the current angle; with no wind, the sideways
     * terms start at zero and stay zero.
     */
    private double integrateTrajectory(int rangeStop){
        double startHeight = -shooterHeight;
        double xVel = velocity * Math.cos((angle / 3437.74677D));
        double verticalVel = velocity * Math.sin((angle / 3437.74677D));
        double heightDropFeet = startHeight / 12.0D;
        double dragFactor = ballisticConstant * densityRatio / ballisticCoefficient;
        double speed = Math.sqrt(xVel * xVel + verticalVel * verticalVel + 0.0D);
        double vary = (temperature + 459.67D) * Math.exp((tempLapseLinear + tempLapseQuad * heightDropFeet) * heightDropFeet) - 459.67D;
        // speed relative to the speed of sound
        double mach = speed / (speedOfSoundFactor * Math.sqrt(vary + 459.67D));
        double segmFt = dragModel.drag(mach) * dragFactor * speed * Math.exp((pressureLapseLinear + pressureLapseQuad * heightDropFeet) * heightDropFeet) / xVel;
        // velocity changes per foot of travel
        double slopeX = segmFt * xVel;
        double slopeY = segmFt * verticalVel - gravity / xVel;
        double range = 0.0D;
        double slopeZ = segmFt * 0.0D;
        double zVel = 0.0D;
        // Predictor: an Euler step from the slopes at the start of the step.
        while (true) {
            double nextXvelocity = slopeX * stepFeet + xVel;
            double nextYvelocity = verticalVel + slopeY * stepFeet;
            double nextZvelocity = zVel + stepFeet * slopeZ;
            double vel = Math.sqrt(nextXvelocity * nextXvelocity + nextYvelocity * nextYvelocity + nextZvelocity * nextZvelocity);
            int iterations = 0;
            range += stepCount;
            double nextSlopeX;
            double nextSlopeZ;
            double velocitySquared;
            double nextSlopeY;
            // predictor-corrector: repeat until the speed settles or ten passes are done
            while (true) {
                double segmTemp = (temperature + 459.67D) * Math.exp((tempLapseLinear + tempLapseQuad * heightDropFeet) * heightDropFeet) - 459.67D;
                double segmMach = vel / (speedOfSoundFactor * Math.sqrt(segmTemp + 459.67D));
                double segmDrag = dragModel.drag(segmMach) * dragFactor * vel * Math.exp((pressureLapseLinear + pressureLapseQuad * heightDropFeet) * heightDropFeet) / nextXvelocity;
                nextSlopeX = segmDrag * nextXvelocity;
                nextSlopeY = nextYvelocity * segmDrag - gravity / nextXvelocity;
                nextSlopeZ = segmDrag * nextZvelocity;
                nextXvelocity = (slopeX + nextSlopeX) * 0.5D * stepFeet + xVel;
                nextYvelocity = verticalVel + (slopeY + nextSlopeY) * 0.5D * stepFeet;
                nextZvelocity = zVel + (slopeZ + nextSlopeZ) * 0.5D * stepFeet;
                velocitySquared = nextXvelocity * nextXvelocity + nextYvelocity * nextYvelocity + nextZvelocity * nextZvelocity;
                double correctedVel = Math.sqrt(velocitySquared);
                double change = Math.abs((correctedVel - vel) / correctedVel);
                iterations++;
                if (iterations > 10 || !(change > tolerance)) {
                    break;
                }
                vel = correctedVel;
            }
            // The height advances by the mean vertical velocity over the mean horizontal velocity,
            // times the step length.
            heightDropFeet += (verticalVel + nextYvelocity) / (xVel + nextXvelocity) * stepFeet;
            // Stops on the first step whose range reaches rangeStop; a rangeStop of 0 or less
            // still runs one step.
            if (!(range < rangeStop))
            {
                Log.i("Trajectory Loop", "!");
                return heightDropFeet;
            }
            xVel = nextXvelocity;
            zVel = nextZvelocity;
            slopeX = nextSlopeX;
            slopeY = nextSlopeY;
            slopeZ = nextSlopeZ;
            verticalVel = nextYvelocity;
        }
    }

    /**
     * Unmatched names fall back to G1; matching is case-sensitive.
     */
    private void selectDragModel(double coefficient, String model){
        if (model.equals("G1")){
            dragModel = new DragModel (DragModel.DragFunction.g1, coefficient);
        }
        else{
            if (model.equals("G5")){
                dragModel = new DragModel (DragModel.DragFunction.g5, coefficient);
            }
            else{
                if (model.equals("G6")){
                    dragModel = new DragModel (DragModel.DragFunction.g6, coefficient);
                }
                else{
                    if (model.equals("G7")){
                        dragModel = new DragModel (DragModel.DragFunction.g7, coefficient);
                    }
                    else{
                        if (model.equals("G8")){
                            dragModel = new DragModel (DragModel.DragFunction.g8, coefficient);
                        }
                        else{
                            dragModel = new DragModel (DragModel.DragFunction.g1, coefficient);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recursive search: the first three trials are the initial angle, then +2 and +4 MOA, then
     * secant steps. For example, drops of -0.5 and 0.3 feet at 2 and 4 MOA give 4 + (0 − 0.3)(2 −
     * 4)/(−0.5 − 0.3) = 3.25.
     */
    private boolean iterateAngle(int index, double drop, int rangeStop){
        double targetDrop = targetHeight / 12.0D;
        // 1e-5 feet is about 0.00012 inches.
        if (Math.abs(drop - targetDrop) < 1e-05){
            converged = true;
        }
        else{
            angleSamples[(index + 1)] = angle;
            dropSamples[(index + 1)] = drop;
            // With fewer than two stored samples, no secant can be formed, so the angle is stepped
            // by 2 MOA instead.
            if ((index + 1) < 2)
            {
                angleSamples[(index + 1 + 1)] = (angleSamples[(index + 1)] + 2.0D);
                angle = angleSamples[(index + 1 + 1)];
                iterateAngle(index + 1, integrateTrajectory(rangeStop), rangeStop);
            }
            else
            {
                // secant step towards the target drop
                angleSamples[(index + 1 + 1)] = (angleSamples[(index + 1)] + (targetDrop - dropSamples[(index + 1)]) * (angleSamples[(index + 1 - 1)] - angleSamples[(index + 1)]) / (dropSamples[(index + 1 - 1)] - dropSamples[(index + 1)]));
                // Caps the number of further trials; once the cap is passed, the recursion unwinds
                // with converged still false.
                if ((index + 1) < 20)
                {
                    angle = angleSamples[(index + 1 + 1)];
                    iterateAngle(index + 1, integrateTrajectory(rangeStop), rangeStop);
                }
            }
        }
        return (converged);
    }

    /**
     * Must run after airDensity and units are set; setup calls it last.
     */
    private void updateUnits(){
        if (units.equals("FEET")) {
            unitScale = 1;
        }
        else {
            if (units.equals("METERS")) {
                unitScale = 3.280839895013123;
            }
            else{
                // any other unit name is treated as yards
                unitScale = 3;
            }
        }
        stepFeet = stepCount * unitScale;
        densityRatio = airDensity / standardDensity;
    }

    /**
     * setup must run first, so the drag model and step length exist; a return of 0 means either no
     * convergence or a true zero angle.
     */
    public double computeZeroAngle(){

        final String LOG_TAG = "Computing Bullet Path";
        Log.i(LOG_TAG, "!");
        final String LOG_TAGG = "Zero Range Distance: ";
        Log.i(LOG_TAGG, String.valueOf(zeroDistance));
        Log.i("Elev Recursive Loop", "!");

        iterateAngle(-1, integrateTrajectory(zeroDistance), zeroDistance);
        if (converged) {
            return angle;
        } else {
            return 0;
        }
    }

    /**
     * Stores the inputs before selectDragModel and updateUnits read them.
     */
    public void setup(String units, int zeroDist, double ballisticCoefficient, String model, double temperature, double velocity, double shooterHeight, double airDensity){
        this.units = units;
        this.ballisticCoefficient = ballisticCoefficient;
        this.temperature = temperature;
        this.velocity = velocity;
        this.shooterHeight = shooterHeight;
        this.airDensity = airDensity;
        zeroDistance = zeroDist;
        selectDragModel(ballisticCoefficient, model);
        updateUnits();
    }
}
