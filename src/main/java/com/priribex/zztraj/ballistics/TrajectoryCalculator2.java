/*
 * Integrates a bullet's flight in steps of one range unit, using a predictor-corrector scheme over
 * horizontal distance. The drag comes from a selectable drag curve and is scaled for air
 * temperature and density at the bullet's height, for a wind vector and, optionally, for spin
 * drift. setup stores the shot record, builds its three-row result table, picks the drag curve and
 * derives the step length, density ratio and wind components. computeTrajectory then walks out to
 * a stop range and, when asked, fills the table row at that range and copies the target row's
 * corrections back into the shot record. logResults runs the integration twice: first from a level
 * bore, keeping the drop in dropFeet, then at the zero angle. The second run's cant correction
 * reads that stored drop, so the two calls must come in that order.
 */
package com.priribex.zztraj.ballistics;

import android.util.Log;
import com.priribex.zztraj.utility.BallisticCalculator;

public class TrajectoryCalculator2 {
    /**
     * Both distances are compared for exact equality with the step-counted range to choose a table
     * row, so they must be whole numbers of the chosen unit.
     */
    int targetDistance;
    int intermediateRange;
    /**
     * Length of one integration step in feet: stepCount range units times unitScale, so one yard
     * gives 3 feet.
     */
    double stepFeet;
    double unitScale;
    /**
     * The range counter in computeTrajectory advances by this many user units per step, while the
     * distance integration advances by stepFeet.
     */
    int stepCount;
    double gravity;
    /**
     * Relative change in speed between corrector passes below which a step counts as settled.
     */
    double tolerance;
    /**
     * Stability value used in the spin drift formula; it stays at Java's default of zero unless
     * setStability, or setup with spin drift enabled, sets it.
     */
    double stability;
    /**
     * Wind components in mph, set by updateUnits: windX lies along the line of fire and is taken
     * off the horizontal velocity, windY lies across it and is taken off the sideways velocity.
     */
    double windY;
    double windX;
    double windSpeed;
    double windAngle;

    double standardDensity;  // for ballistic coeff math
    /**
     * Ratio of the shot's air density to standardDensity; a ratio of 1.1 makes every drag term 10%
     * larger.
     */
    double densityRatio;       // for ballistic coeff math

    // for ballistics flight math
    static double tempLapseQuad = -0.00000000002776d;
    /**
     * Each lapse pair feeds exp((linear + quad*h)*h), with h the bullet's height in feet, to scale
     * the Rankine temperature and the air density with height; ballisticConstant times
     * densityRatio over the ballistic coefficient gives the drag scale.
     */
    static double ballisticConstant = -0.000208551d;
    static double speedOfSoundFactor = 49.0223d;
    static double pressureLapseLinear = -0.00002926d;
    static double tempLapseLinear = -0.000006858d;
    static double pressureLapseQuad = -0.0000000001d;

    /**
     * Set by selectDragModel during setup; computeTrajectory calls it on every step.
     */
    DragModel dragModel;
    String units;
    /**
     * Shot record read for inputs and written with results; initRows replaces its segments array.
     */
    ShotRecord params;
    double zeroAngle;
    /**
     * Bore-line drop at the target, stored by logResults' first run and read by the cant
     * correction in the second.
     */
    double dropFeet;

    /**
     * Target movement across (windageDrift) and along (windDrift) the line of fire, in feet, set
     * only when the target speed is nonzero.
     */
    double windageDrift;
    double windDrift;
    BallisticCalculator stabilityCalculator;
    /**
     * Read only in setup, so changing it takes effect the next time setup runs.
     */
    Boolean spinDriftEnabled;

    /**
     * Defaults: a one-unit step, gravity in ft/s² and a 10 mph wind at 90 degrees; units and
     * params stay null until setup.
     */
    public TrajectoryCalculator2(){
        zeroAngle = 0;
        stepCount = 1;
        gravity = 32.17415;
        standardDensity = .07647;
        tolerance = 0.00001;
        densityRatio = 1;
        windSpeed = 10;
        windAngle = 90;
        windX = 0;
        windY = 0;
        spinDriftEnabled = false;
        setVerbose(false);
    }

    /**
     * Converts mph to ft/s with 1.466, then takes the cosine share over the flight time; 10 mph at
     * 0 degrees for 0.5 s gives 7.33 feet, while at 90 degrees the cosine is near zero.
     */
    private double windDriftX(double windForce, int windAngle, double downRangeTime){
        double windForceAdj, windage;
        windForceAdj = windForce * 1.466;
        windage = Math.cos((windAngle * .01745329)) * windForceAdj * downRangeTime;
        return windage;
    }

    /**
     * Names are matched case-sensitively; any unmatched name falls back to G1, and a null name
     * throws NullPointerException.
     */
    private void selectDragModel(double coefficient, String model) {
        if (model.equals("G1")) {
            dragModel = new DragModel(DragModel.DragFunction.g1, coefficient);
        } else {
            if (model.equals("G5")) {
                dragModel = new DragModel(DragModel.DragFunction.g5, coefficient);
            } else {
                if (model.equals("G6")) {
                    dragModel = new DragModel(DragModel.DragFunction.g6, coefficient);
                } else {
                    if (model.equals("G7")) {
                        dragModel = new DragModel(DragModel.DragFunction.g7, coefficient);
                    } else {
                        if (model.equals("G8")) {
                            dragModel = new DragModel(DragModel.DragFunction.g8, coefficient);
                        } else {
                            dragModel = new DragModel (DragModel.DragFunction.g1, coefficient);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sine share of the same product; 10 mph at 90 degrees over 0.5 s gives 7.33 feet across the
     * line of fire.
     */
    private double windDriftY(double windForce, int windAngle, double downRangeTime){
        double windForceAdj, windage;
        windForceAdj = windForce * 1.466;
        windage = Math.sin((windAngle * .01745329)) * windForceAdj * downRangeTime;
        return windage;
    }

    /**
     * Reads params, so it must run after params is assigned; setup calls it last.
     */
    private void updateUnits(){
        if (units.equals("FEET")){
            unitScale = 1;
        }
        else {
            if (units.equals("METERS")){
                unitScale = 3.280839895013123;
            }
            else{
                // any other unit name is treated as yards
                unitScale = 3;
            }
        }
        stepFeet = stepCount * unitScale;
        densityRatio = params.airDensity / standardDensity;
        windSpeed = params.windSpeed;
        windAngle = params.windDirection;
        // Splits the wind by its angle in degrees: 10 mph at 30 degrees gives windY 5 and windX
        // 8.66; exactly 90 is set directly so no tiny cosine remainder leaks into windX.
        if (windSpeed > 0){
            if (windAngle == 90.0){
                windY = windSpeed;
                windX = 0d;
            }
            else{
                double radii;
                radii = windAngle * .01745329;
                windY = Math.sin(radii) * windSpeed;
                windX = Math.cos(radii) * windSpeed;
            }
        }
        else{
            windX = 0d;
            windY = 0d;
        }
    }

    /**
     * Feeds atmosphere and bullet data from params to the calculator, runs it and returns the
     * product of its air density ratio, bullet factor and temperature factor, so params must
     * already be set.
     */
    protected double computeStability() {

        double airDensityRatio, bulletFactor;

        stabilityCalculator = new BallisticCalculator();
        stabilityCalculator.setAtmosphere(params.temperature, params.altitude, params.pressure);
        stabilityCalculator.setBulletParameters(params.caliber, params.bulletWeight, params.bulletLength, params.plasticTipLength, params.muzzleVelocity, params.twistRate);
        stabilityCalculator.calculate();
        bulletFactor = stabilityCalculator.getBulletFactor();
        double temperatureFactor = stabilityCalculator.getTemperatureFactor();
        airDensityRatio = stabilityCalculator.getAirDensityRatio();
        return airDensityRatio * bulletFactor * temperatureFactor;
    }

    /**
     * Returns the bullet height in feet when range first reaches rangeStop (in user units);
     * launchAngle is in minutes of angle, and rangeFlag turns on writing to params.segments and
     * params.
     */
    public double computeTrajectory(boolean rangeFlag, int rangeStop, double launchAngle) {
        double startHeight;
        // A level launch starts on the bore line; any other angle starts sightHeight inches below
        // the sight line.
        if (launchAngle == 0){
            startHeight = 0d;
        }
        else{
            startHeight = -params.sightHeight;
        }
        // 22/15 converts mph to ft/s, so 10 mph becomes 14.67 ft/s.
        double offsetFeet = windX * 22d / 15d;
        double vertOffsetFeet = windY * 22d / 15d;

        // Dividing by 3437.74677, the minutes of angle in a radian, gives radians; 60 MOA becomes
        // about 0.01745.
        double xVel = params.muzzleVelocity * Math.cos(launchAngle / 3437.74677);
        double verticalVel = params.muzzleVelocity * Math.sin(launchAngle / 3437.74677);
        double heightFeet = startHeight / 12.0d;
        // Row 0 holds muzzle values; energy is v² times weight over 450400, so 2800 and 150 give
        // about 2611.
        if (rangeFlag){
            ShotSegment[] lineItems;
            lineItems = params.segments;
            lineItems[0].range = 0.0d;
            lineItems[0].dropInches = startHeight;
            lineItems[0].dropMoa = 0.0d;
            lineItems[0].dropMil = 0.0d;
            lineItems[0].driftInches = 0.0d;
            lineItems[0].driftMoa = 0.0d;
            lineItems[0].driftMil = 0.0d;
            lineItems[0].velocity = params.muzzleVelocity;
            lineItems[0].energy = Math.pow(lineItems[0].velocity, 2) * params.bulletWeight / 450400;
            lineItems[0].time = 0.0d;
            lineItems[0].vx = xVel;
            lineItems[0].vy = verticalVel;
            lineItems[0].vz = 0.0d;
            lineItems[0].spinDriftInches = 0.0d;
            lineItems[0].spinDriftMoa = 0.0d;
            lineItems[0].spinDriftMil = 0.0d;
            lineItems[0].windageInches = 0.0d;
            lineItems[0].windageMoa = 0.0d;
            lineItems[0].windageMil = 0.0d;
        }
        double dragFactor;
        dragFactor = ballisticConstant * densityRatio / params.ballisticCoefficient;
        double partialX = xVel - offsetFeet;
        double partialZ = 0.0d - vertOffsetFeet;
        // Speed of the bullet relative to the moving air, which drives the Mach number and drag.
        double speed = Math.sqrt(partialX * partialX + verticalVel * verticalVel + partialZ * partialZ);
        double temperature = (params.temperature + 459.67d) * Math.exp((tempLapseLinear + tempLapseQuad * heightFeet) * heightFeet) - 459.67d;
        // speed relative to the speed of sound
        double mach = speed / (speedOfSoundFactor * Math.sqrt(temperature + 459.67d));
        // Dividing by xVel turns rates per second into rates per foot of downrange travel, because
        // horizontal distance is the integration variable.
        double segmFt = dragModel.drag(mach) * dragFactor * speed * Math.exp((pressureLapseLinear + pressureLapseQuad * heightFeet) * heightFeet) / xVel;
        // velocity changes per foot of travel
        double slopeX = partialX * segmFt;
        double slopeY = segmFt * verticalVel - gravity / xVel;
        double range = 0.0d;
        double driftFeet = 0.0d;
        double arrivalTime = 0.0d;
        // Starts at 1, so a stop range that matches neither intermediateRange nor targetDistance
        // writes to row 1.
        int tableId = 1;
        double slopeZ = segmFt * partialZ;
        double zVel = 0.0d;

        while (true) {
            // Predictor: a plain Euler step using the slopes at the start of the step.
            double nextXvelocity = slopeX * stepFeet + xVel;
            double nextYvelocity = verticalVel + slopeY * stepFeet;
            double nextZvelocity = stepFeet * slopeZ + zVel;
            double partialHorVel = nextXvelocity - offsetFeet;
            double partialHYP = nextZvelocity - vertOffsetFeet;
            double vel = Math.sqrt(partialHorVel * partialHorVel + nextYvelocity * nextYvelocity + partialHYP * partialHYP);
            range = stepCount + range;
            int iterations = 0;
            // predictor-corrector: repeat until the speed settles or ten passes are done
            while (true) {
                // Temperature and density stay at the height from the start of the step for every
                // corrector pass.
                double segmTemp = (params.temperature + 459.67d) * Math.exp((tempLapseLinear + tempLapseQuad * heightFeet) * heightFeet) - 459.67d;
                double segmMach = vel / (speedOfSoundFactor * Math.sqrt(segmTemp + 459.67d));
                double segmDrag = dragModel.drag(segmMach) * dragFactor * vel * Math.exp((pressureLapseLinear + pressureLapseQuad * heightFeet) * heightFeet) / nextXvelocity;
                double nextSlopeX = (nextXvelocity - offsetFeet) * segmDrag;
                double nextSlopeY = nextYvelocity * segmDrag - gravity / nextXvelocity;
                double nextSlopeZ = segmDrag * (nextZvelocity - vertOffsetFeet);
                // Corrector: averages the start and end slopes over the step.
                nextXvelocity = (slopeX + nextSlopeX) * 0.5d * stepFeet + xVel;
                nextYvelocity = verticalVel + (slopeY + nextSlopeY) * 0.5d * stepFeet;
                nextZvelocity = zVel + (slopeZ + nextSlopeZ) * 0.5d * stepFeet;
                double correctedX = nextXvelocity - offsetFeet;
                double ySquared = nextYvelocity * nextYvelocity;
                double correctedZ = nextZvelocity - vertOffsetFeet;
                double correctedVel = Math.sqrt(correctedX * correctedX + ySquared + correctedZ * correctedZ);
                double change = Math.abs((correctedVel - vel) / correctedVel);
                iterations++;
                // The count is checked after incrementing, so at most eleven passes run; a NaN
                // change also exits, because NaN > tolerance is false.
                if (iterations > 10 || !(change > tolerance)) {
                    double xSum = xVel + nextXvelocity;
                    // Position and time use averaged velocities; time adds step over mean vx, so 3
                    // feet at 2800 and 2798 ft/s adds about 0.00107 s.
                    heightFeet += (verticalVel + nextYvelocity) / xSum * stepFeet;
                    driftFeet += (zVel + nextZvelocity) / xSum * stepFeet;
                    arrivalTime += stepFeet * 2.0d / xSum;
                    double velocity = Math.sqrt(nextXvelocity * nextXvelocity + ySquared + nextZvelocity * nextZvelocity);
                    double dropInches = heightFeet * 12;
                    double driftInches = driftFeet * 12;
                    // Rows are written only at the step that reaches rangeStop, and the return
                    // below follows on that same step, so each call fills at most one row.
                    if (rangeFlag && range >= rangeStop) {
                        if (range == intermediateRange) {
                            tableId = 1;
                        }
                        if (range == targetDistance) {
                            tableId = 2;
                        }
                        ShotSegment[] tableRows = params.segments;
                        tableRows[tableId].range = range;
                        tableRows[tableId].velocity = velocity;
                        tableRows[tableId].energy = Math.pow(velocity, 2) * params.bulletWeight / 450400;
                        tableRows[tableId].time = arrivalTime;
                        tableRows[tableId].vx = nextXvelocity;
                        tableRows[tableId].vy = nextYvelocity;
                        tableRows[tableId].vz = nextZvelocity;
                        tableRows[tableId].dropInches = dropInches;
                        // Spin drift in inches grows with stability and with time to the power
                        // 1.83; stability 1.5 at 1 s gives 3.375.
                        double cumulativeInches = (stability + 1.2) * 1.25 * Math.pow(arrivalTime, 1.83);
                        tableRows[tableId].driftInches = driftInches;
                        tableRows[tableId].spinDriftInches = cumulativeInches;
                        double rangeInches;
                        // Here any unit other than FEET or YARDS counts as meters, at 39.3701
                        // inches each.
                        if (units.equals("FEET")) {
                            rangeInches = range * 12;
                        }
                        else {
                            if (units.equals("YARDS")) {
                                rangeInches = range * 36;
                            }
                            else {
                                rangeInches = range * 39.3701;
                            }
                        }
                        // Angular values: 10 inches at 100 yards (3600 inches) is 2.78 mil, and
                        // times 3.4378 that is 9.55 MOA.
                        tableRows[tableId].spinDriftMil = cumulativeInches * 1000 / rangeInches;
                        tableRows[tableId].driftMil = driftInches * 1000 / rangeInches;
                        tableRows[tableId].spinDriftMoa = tableRows[tableId].spinDriftMil * 3.4378;
                        tableRows[tableId].driftMoa = tableRows[tableId].driftMil * 3.4378;
                        // Only the target row gets target lead, the cant correction and the
                        // summary values copied into params.
                        if (range == targetDistance){
                            if (params.targetSpeed != 0.0d){
                                windDrift = windDriftX(params.targetSpeed, params.targetDirection, tableRows[2].time);
                                windageDrift = windDriftY(params.targetSpeed, params.targetDirection, params.segments[2].time);
                                params.segments[2].windageInches = windageDrift * 12;
                                // Dividing by 3 converts the along-line movement from feet to
                                // yards.
                                params.rangeLeadYards = windDrift / 3;
                                if (units.equals("FEET")){
                                    params.segments[2].windageMil = (windageDrift * 12) * 1000 / (range * 12);
                                }
                                else {
                                    if (units.equals("YARDS")){
                                        params.segments[2].windageMil = (windageDrift * 12) * 1000 / (range * 36);
                                    }
                                    else{
                                        params.segments[2].windageMil = (windageDrift * 12) * 1000 / (range * 39.3701);
                                    }
                                }
                                params.segments[2].windageMoa = params.segments[2].windageMil * 3.4378;
                            }
                            else{
                                tableRows[2].windageInches = 0;
                                tableRows[2].windageMil = 0;
                                tableRows[2].windageMoa = 0d;
                                params.rangeLeadYards = 0d;
                            }
                            // gunElevation is used as an angle in degrees; the added drop comes
                            // from dropFeet, which the earlier level-bore run stored.
                            int cantAngle = params.gunElevation;
                            if (cantAngle != 0){
                                // A drop of -2 feet with a 10 degree angle adds |24 × (1 − cos
                                // 10°)| ≈ 0.36 inches.
                                double cantInches = Math.abs(dropFeet * 12 * (1 - Math.cos(cantAngle * .01745329)));
                                params.segments[2].dropInches = params.segments[2].dropInches + cantInches;
                            }
                            if (units.equals("FEET")){
                                params.segments[2].dropMil = params.segments[2].dropInches * 1000 / (range * 12);
                            }
                            else{
                                if (units.equals("YARDS")){
                                    params.segments[2].dropMil = params.segments[2].dropInches * 1000 / (range * 36);
                                }
                                else{
                                    params.segments[2].dropMil = params.segments[2].dropInches * 1000 / (range * 39.3701);
                                }
                            }
                            ShotSegment[] lineItems = params.segments;
                            lineItems[2].dropMoa = lineItems[2].dropMil * 3.4378;
                            params.bulletPath = lineItems[2].dropInches;
                            params.dropCorrectionMoa = lineItems[2].dropMoa;
                            params.dropCorrectionMil = lineItems[2].dropMil;
                            params.windDrift = lineItems[2].driftInches;
                            params.windDriftMoa = lineItems[2].driftMoa;
                            params.windDriftMil = lineItems[2].driftMil;
                            // Spin drift is reported as the difference between the target row and
                            // row 1, which stays zero unless an earlier call filled row 1.
                            params.spinDrift = lineItems[2].spinDriftInches - lineItems[1].spinDriftInches;
                            params.spinDriftMoa = lineItems[2].spinDriftMoa - lineItems[1].spinDriftMoa;
                            params.spinDriftMil = lineItems[2].spinDriftMil - lineItems[1].spinDriftMil;
                            params.targetLead = lineItems[2].windageInches;
                            params.targetLeadMoa = lineItems[2].windageMoa;
                            params.targetLeadMil = lineItems[2].windageMil;
                        }
                    }
                    if (!(range < rangeStop)) {
                        Log.i("Trajectory Loop", "!");
                        return heightFeet;
                    }
                    // Carries the end-of-step velocities and slopes into the next step.
                    slopeZ = nextSlopeZ;
                    slopeX = nextSlopeX;
                    zVel = nextZvelocity;
                    slopeY = nextSlopeY;
                    verticalVel = nextYvelocity;
                    xVel = nextXvelocity;
                    break;
                }
                // Not settled yet: repeat the corrector with the refined speed.
                vel = correctedVel;
            }
        }
    }

    /**
     * Replaces the segments array with three fresh rows (muzzle, intermediate, target);
     * computeTrajectory indexes all three, so this must run before it.
     */
    protected void initRows(ShotRecord mySegments){
        ShotSegment[] lineItems;
        mySegments.segments = new ShotSegment[3];
        for (int i = 0; i < 3; i++)
            mySegments.segments[i] = new ShotSegment();
        lineItems = mySegments.segments;
        lineItems[0].range = 0.0d;
        lineItems[1].range = intermediateRange;
        lineItems[2].range = targetDistance;
    }

    /**
     * Order matters: params must be set before computeStability and updateUnits read it, and
     * targetDistance must be set before initRows labels row 2.
     */
    public void setup (ShotRecord shotParams, String unitName, int distance, double launchAngle){
        units = unitName;
        params = shotParams;
        targetDistance = distance;
        zeroAngle = launchAngle;
        if (spinDriftEnabled){
            stability = computeStability();
        }
        initRows(shotParams);
        selectDragModel(params.ballisticCoefficient, params.dragFunction);
        updateUnits();
    }

    public void setSpinDriftEnabled(Boolean value){
        spinDriftEnabled = value;
    }

    /**
     * Overrides the value; a later setup with spin drift enabled replaces it again.
     */
    public void setStability (Double value){
        stability = value;
    }

    /**
     * The first call keeps the level-bore drop in dropFeet; the second, at the zero angle, fills
     * the result rows and params and applies the cant correction from that drop.
     */
    public void logResults (){
        dropFeet = computeTrajectory(false, targetDistance, 0d);
        final String LOG_TAG = "Bullet Drop in Ft";
        Log.i(LOG_TAG, String.valueOf(dropFeet));
        final String LOG_TAGG = "Bullet Path in Ft";
        Log.i(LOG_TAGG, String.valueOf(computeTrajectory(true, targetDistance, zeroAngle)));
    }

    public void setVerbose(Boolean value){
    }

}
