package lansanor.onepiconeword.guess_the_food;

public class MainActivity extends BaseActivity {
}
