/*
 * Splits text into runs: each tab becomes the composer's shared TabTextRun, and each stretch of
 * other characters becomes a PlainTextRun ending at the exclusive index where it stops. Empty text
 * yields one NullTextRun. A passed array is reused, grown slot by slot, and trimmed to the run
 * count, so "ab\tc" gives Plain(2), tab, Plain(4).
 */
package oracle.ewt.lwText;

class TextAreaComposer implements TextComposer {

  public TextAreaComposer() {
    _tabRun = new TabTextRun();
  }

  public TextAreaComposer(int spacesPerTab) {
    _setSpacesPerTab(spacesPerTab);
  }

  public TextRun[] createTextRuns(char[] valueChars, TextRun[] textRuns) {
    TextRun[] runs = textRuns;
    int runIndex = 0;
    int lastIndex = valueChars.length;

    if (lastIndex == 0) {
      runs = _assureRunArrayCapacity(runs, runIndex);
      runs[runIndex] = NullTextRun.getTextRun();
      return _trimRunArray(runs, 1);
    }

    boolean addPlainRun = false;
    int index;

    for (index = 0; index < lastIndex; index++) {

      if (valueChars[index] == '\t') {
        // When a plain run is pending, two slots are written, so capacity for runIndex + 1 is
        // ensured.
        runs = _assureRunArrayCapacity(runs, runIndex + (addPlainRun ? 1 : 0));

        if (addPlainRun) {
          runs[runIndex] = new PlainTextRun(index);
          runIndex++;
          addPlainRun = false;
        }

        runs[runIndex] = _tabRun;
        runIndex++;

      } else {
        addPlainRun = true;
      }

    }

    if (addPlainRun) {
      runs = _assureRunArrayCapacity(runs, runIndex);
      runs[runIndex] = new PlainTextRun(index);
      runIndex++;
    }

    return _trimRunArray(runs, runIndex);
  }

  /**
   * Builds a new tab run rather than changing the old one, so arrays created earlier keep their
   * previous tab width.
   */
  public void setSpacesPerTab(int spacesPerTab) {
    _setSpacesPerTab(spacesPerTab);
  }

  public int getSpacesPerTab() {
    return _tabRun.getSpacesPerTab();
  }

  private void _setSpacesPerTab(int spacesPerTab) {
    _tabRun = new TabTextRun(spacesPerTab);
  }

  /**
   * Grows to exactly requiredIndex + 1 slots, copying existing entries.
   */
  private TextRun[] _assureRunArrayCapacity(TextRun[] runs, int requiredIndex) {
    if (requiredIndex >= runs.length) {
      TextRun[] newRuns = new TextRun[requiredIndex + 1];
      System.arraycopy(runs, 0, newRuns, 0, runs.length);
      runs = newRuns;
    }

    return runs;
  }

  /**
   * TextRow takes the array length as the run count, so runs left over from a longer earlier
   * text are cut off.
   */
  private TextRun[] _trimRunArray(TextRun[] runs, int count) {
    if (runs.length > count) {
      TextRun[] newRuns = new TextRun[count];
      System.arraycopy(runs, 0, newRuns, 0, count);
      runs = newRuns;
    }

    return runs;
  }

  private TabTextRun _tabRun;

}
