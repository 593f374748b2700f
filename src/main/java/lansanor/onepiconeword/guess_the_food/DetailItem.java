package lansanor.onepiconeword.guess_the_food;

/**
 * One cell of the level grid: the word's database _id, its suggestion, its picture (a path in
 * assets) and whether it has been solved.
 */
public class DetailItem {
	private int id;
	private String suggestion;
	private String image;
	private boolean solved;

	public DetailItem(int id, String suggestion, String image, boolean solved) {
		this.id = id;
		this.suggestion = suggestion;
		this.image = image;
		this.solved = solved;
	}

	public int getID() {
		return id;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public String getImage() {
		return image;
	}

	public boolean isSolved() {
		return solved;
	}
}
