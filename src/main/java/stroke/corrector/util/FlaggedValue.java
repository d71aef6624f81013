/*
 * Mutable holder pairing an int value with a boolean flag that starts false and can be changed
 * independently of the value.
 */
package stroke.corrector.util;

public class FlaggedValue
{
  private int value;
  private boolean flag;

  public FlaggedValue(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  public boolean isFlag()
  {
    return this.flag;
  }

  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }

  public void setValue(int value)
  {
    this.value = value;
  }
}
