#!/usr/bin/env bash
# Starts the game stand-in with the mod: ./start.sh [--neoforge] [--gameDir DIR], actions on stdin.
set -euo pipefail
cd "$(dirname "$0")"
[ -f mod/target/ender_contract-0.1.0.jar ] || mvn -B -q package -DskipTests
exec java -javaagent:stubs/target/ender_contract-stubs-0.1.0.jar -cp "mod/target/classes:mod/target/lib/*" host.Launcher "$@"
