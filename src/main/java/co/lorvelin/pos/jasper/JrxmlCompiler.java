package co.lorvelin.pos.jasper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Build step: compiles every .jrxml under a source folder into a .jasper at the same relative path
 * under a target folder (e.g. app/formats into run/formats), skipping those already up to date.
 * Usage: JrxmlCompiler SOURCE_DIR TARGET_DIR
 */
public class JrxmlCompiler {

    public static void main(String[] args) throws IOException, JRException {
        if (args.length != 2) {
            System.err.println("usage: JrxmlCompiler SOURCE_DIR TARGET_DIR");
            System.exit(2);
        }
        compileAll(Paths.get(args[0]), Paths.get(args[1]));
    }

    /**
     * Returns the compiled files; a template that fails to compile stops the run with its error.
     */
    public static List<Path> compileAll(Path sourceDir, Path targetDir) throws IOException, JRException {
        List<Path> sources;
        try (Stream<Path> files = Files.walk(sourceDir)) {
            sources = files.filter(p -> p.toString().endsWith(".jrxml")).sorted().collect(Collectors.toList());
        }
        List<Path> compiled = new java.util.ArrayList<>();
        for (Path source : sources) {
            String name = sourceDir.relativize(source).toString();
            Path target = targetDir.resolve(name.substring(0, name.length() - ".jrxml".length()) + ".jasper");
            if (!Files.exists(target) || Files.getLastModifiedTime(target).compareTo(Files.getLastModifiedTime(source)) < 0) {
                Files.createDirectories(target.getParent());
                JasperCompileManager.compileReportToFile(source.toString(), target.toString());
            }
            compiled.add(target);
        }
        return compiled;
    }
}
