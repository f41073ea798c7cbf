/*
 * Location given by a state and a country, either of which may be null.
 */
package co.lorvelin.pos.service.taxengine.model.rule;

public class Destination {

  private String state;

  private String country;

  public Destination() {
  }

  public Destination(String state, String country) {
    this.state = state;
    this.country = country;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  /**
   * True only when both parts are null; a single set part, or empty strings, make it non-empty.
   */
  public boolean isEmpty() {
    if (state == null && country == null) {
      return true;
    }
    return false;
  }
}
