package lansanor.onepiconeword.guess_the_food.common;

/**
 * One row of the words table.
 */
public class GuessTheFoodWordInfo {
	public int ID;
	public boolean Unlocked;
	public boolean Solved;
	public int Score;
	public String Word;
	public String Letters;
	public String Image;
	public String Suggestion;
}
