/*
 * Maps a pixel coordinate linearly onto a problem-value range, so pixelMin lands on minProbValue
 * and pixelMax on maxProbValue.
 */
package moi.gui.windows;

/**
 * This class is used to map screen coordinates into problem coordinates
 */
class Map{
  private int minProbValue;
  private int maxProbValue;
  private int pixelMin;
  private int pixelMax;
  public double yScale;
  public double yIntercept;
  
  public Map(int minProbValue, int maxProbValue, int pixelMin, int pixelMax){
    initialize(minProbValue, maxProbValue, pixelMin, pixelMax);
  }

  /**
   * Keeps the stored pixel range; only the problem range changes.
   */
  public void updateProblemValues(int minProbValue, int maxProbValue){
    initialize(minProbValue, maxProbValue, pixelMin, pixelMax);
  }

  public void initialize(int minProbValue, int maxProbValue, int pixelMin, int pixelMax){
    this.minProbValue = minProbValue;
    this.maxProbValue = maxProbValue;
    this.pixelMin = pixelMin;
    this.pixelMax = pixelMax;

    double height = maxProbValue - minProbValue;
    yScale = height/(pixelMax - pixelMin);
    // Example: problem values 0..100 over pixels 0..200 give yScale 0.5 and yIntercept 0, so
    // translate(50) returns 25.
    yIntercept = minProbValue - yScale * pixelMin;
  }

  public int translate(int yValue){
    return (int)(yValue*yScale + yIntercept);
  }
}
