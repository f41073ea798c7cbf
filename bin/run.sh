#!/usr/bin/env bash
# Starts one program: bin/run.sh loader|till|bo
# It builds, copies app/ into the git-ignored run/ folder (newer app/ files replace older copies; files a run
# wrote there are kept) and starts the program there, with JavaFX on the module path. JAVA_OPTS adds JVM
# options.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
case "${1:-loader}" in
    loader) main=co.lorvelin.pos.ui.PosLoaderPrimaryStage ;;
    till) main=co.lorvelin.pos.ui.till.TillPrimaryStage ;;
    bo) main=co.lorvelin.pos.ui.bo.BOPrimaryStage ;;
    *) echo "usage: bin/run.sh loader|till|bo" >&2; exit 2 ;;
esac
cd "$top"
mvn -B -q --no-transfer-progress compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
run=${POS_RUN_DIR:-$top/run}
mkdir -p "$run"
cp -ru app/. "$run"/
# the report templates ship as .jrxml sources: compile the ones that changed into the run folder
java -cp "$top/target/classes:$(cat target/classpath.txt)" co.lorvelin.pos.jasper.JrxmlCompiler app/formats "$run/formats"
libs=$(tr ':' '\n' < target/classpath.txt)
fx=$(grep '/org/openjfx/.*-linux' <<< "$libs" | paste -sd:)
cp=$(grep -v '/org/openjfx/' <<< "$libs" | paste -sd:)
cd "$run"
# the setup wizard takes the new site's country from the locale: give Java one where the shell has none
locale=
case "${LANG:-C}" in C | C.* | POSIX) locale="-Duser.language=en -Duser.country=GB" ;; esac
exec java --module-path "$fx" \
    --add-modules javafx.controls,javafx.fxml,javafx.web,javafx.swing,javafx.media \
    $(sed -n 's#.*<option>\(--add-[a-z]*=[^<]*\)</option>.*#\1#p' "$top/pom.xml") \
    -Djavafx.preloader=co.lorvelin.pos.ui.AppPreLoaderPrimaryStage $locale ${JAVA_OPTS:-} \
    -cp "$top/target/classes:$cp" "$main"
