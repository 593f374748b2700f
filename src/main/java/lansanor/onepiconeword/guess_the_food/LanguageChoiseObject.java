package lansanor.onepiconeword.guess_the_food;

/**
 * One entry of the game-mode dialog: the mode's key, its name, description and icon.
 */
public class LanguageChoiseObject {
	private int key;
	private String name;
	private String description;
	private int flagId;

	public LanguageChoiseObject(int key, String name, String description, int flagId) {
		this.key = key;
		this.name = name;
		this.description = description;
		this.flagId = flagId;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getFlagId() {
		return flagId;
	}
}
