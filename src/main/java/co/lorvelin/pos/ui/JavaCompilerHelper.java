/*
 * Compiles the given sources in one run of the platform Java compiler, on the running program's
 * class path, and reports any failure as an IOException.
 */
package co.lorvelin.pos.ui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles source files against the program's class path, writing each class file beside its
 * source.
 */
public class JavaCompilerHelper {

    public static void compile(List<File> files) throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // getSystemJavaCompiler gives null when the runtime has no compiler, as on a plain JRE.
        if (compiler == null) {
            throw new IOException("No Java compiler available");
        }
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null)) {
            Iterable<? extends JavaFileObject> units = fileManager.getJavaFileObjectsFromFiles(files);
            List<String> options = Arrays.asList("-classpath", System.getProperty("java.class.path"));
            // Without a -d option, class files go beside their sources; call returns false on any
            // compile error.
            if (!compiler.getTask(null, fileManager, null, options, null, units).call()) {
                throw new IOException("Compilation failed: " + files);
            }
        }
    }
}
