/*
 * Mutable pair of crop edges that CropHandleBase reorders in place.
 */
package unnamed;

public class EdgePair {

  public CropEdge first, second;

  public EdgePair(CropEdge f, CropEdge s) {
    first = f;
    second = s;
  }
}
