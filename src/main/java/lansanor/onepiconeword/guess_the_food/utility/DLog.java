package lansanor.onepiconeword.guess_the_food.utility;

/**
 * The screens' logger. BaseActivity creates one; nothing logs through it yet.
 */
public class DLog {
}
