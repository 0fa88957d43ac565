package app.crawler;

/**
 * A command-line tool for dumping stack map tables.
 */
public class CommandLineTool {
    private CommandLineTool() {
    }

    /**
     * Command line call.
     *
     * @param args a fully qualified class name.
     */
    public static void main(String[] args) throws TypeNotFoundException {
        if (args.length != 1) {
            System.err.println("Usage: java javassist.tools.framedump "
                    + "<fully-qualified class name>");
            return;
        }

        // A name that cannot be found makes this throw TypeNotFoundException out of main.
        ClassDescriptor klass = TypePool.getDefault().loadType(args[0]);

        System.out.println("Frame Dump of " + klass.getName() + ":");
        FrameDumper.dump(klass, System.out);
    }
}
