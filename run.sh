#!/usr/bin/env bash
# Opens the app in MicroEmulator's phone window. With no display: xvfb-run -a bash run.sh
# Records persist between runs in MicroEmulator's folder ~/.microemulator.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
# Synchronize's port COM0 is a folder (see README): the app reads COM0.in and writes COM0.out.
mkdir -p "$HOME/.microemulator/comm"
exec java -Dmicroedition.commports=COM0 -Dcomm.dir="$HOME/.microemulator/comm" \
  -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main --appclassloader system sm.ShoppingList
