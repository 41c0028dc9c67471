/*
 * Prints one "resource=lib/<name>" line for each entry in a fixed local library directory.
 */
import java.io.File;

public class NewClass {

    public static void main(String[] args) {
        File dir = new File("C:\\touchversoes\\target\\lib");
        for (File f : dir.listFiles()) {
            System.out.println("resource=lib/" + f.getName());
        }
    }
}
