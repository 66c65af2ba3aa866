#!/usr/bin/env bash
# The start: builds the mod, then boots it in the stand-in host (standin.Start). Standard input is the
# player's typed lines; the optional argument is a datapack folder.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt < /dev/null
exec java -cp "target/classes:$(cat target/classpath.txt)" standin.Start "$@"
