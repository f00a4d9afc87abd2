import com.tf.help.TFHelp;

/**
 * Plays the part of the application's Help menu: opens the help for each help ID on the command
 * line, in order. Run from the repo root after mvn -B compile:
 * java -cp target/classes examples/HelpExample.java 0 100
 */
public class HelpExample {

  public static void main(String[] args) {
    for (String id : args) {
      TFHelp.getInstance().showHelp(null, Integer.parseInt(id));
    }
  }
}
