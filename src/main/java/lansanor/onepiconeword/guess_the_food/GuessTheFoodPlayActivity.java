package lansanor.onepiconeword.guess_the_food;

import android.os.Bundle;

public class GuessTheFoodPlayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
