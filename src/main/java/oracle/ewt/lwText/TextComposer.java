/*
 * Contract for splitting text characters into runs, optionally reusing an array.
 */
package oracle.ewt.lwText;

interface TextComposer {
  public TextRun[] createTextRuns(char[] chars, TextRun[] runs);
}
