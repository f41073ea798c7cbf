#!/usr/bin/env bash
# Starts every stand-in for the outside servers and devices (see StartAll.java) and prints their ports.
# With socat installed it also links a pty pair for the serial receipt printer: set the receipt printer's
# Port to stubs/run/ttyPRINTER. With CUPS installed it also starts the print server and its label and system
# printer queues (cups.sh). Stop with Ctrl-C.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
cd "$here"
mvn -B -q --no-transfer-progress compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
mkdir -p run
java --add-opens java.base/java.nio=ALL-UNNAMED --add-opens java.base/sun.nio.ch=ALL-UNNAMED -cp "target/classes:$(cat target/classpath.txt)" co.lorvelin.stubs.StartAll "$here" &
stubs=$!
trap 'kill $stubs ${line:-} 2>/dev/null' EXIT
if command -v socat > /dev/null; then
    for _ in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/25000) 2>/dev/null && break; sleep 1; done
    socat pty,raw,echo=0,link="$here/run/ttyPRINTER" tcp:127.0.0.1:9101,forever &
    line=$!
    echo "serial printer pty   $here/run/ttyPRINTER"
fi
if command -v cupsd > /dev/null; then
    "$here/cups.sh"
fi
wait $stubs
