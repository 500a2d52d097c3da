#!/usr/bin/env bash
# The start: builds, starts the backend's replacement (stubs/server) on 127.0.0.1, then the app
# from its launcher under Robolectric with a terminal phone (src/test/java/.../Phone.java).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-18080}
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.cp < /dev/null
CP="target/test-classes:target/classes:$(tr ':' '\n' < target/test.cp | grep -v -e '\.aar$' -e '/android-all/' | paste -sd:):target/android-all-jvm.jar"
# Robolectric finds android-all in the local repository that Maven filled
REPO=$(tr ':' '\n' < target/test.cp | grep /org/robolectric/android-all/ | sed 's|/org/robolectric/android-all/.*||')
if [ "${1:-}" = "--server" ]; then exec java -cp "$CP" stubserver.StubServer "$PORT"; fi
java -cp "$CP" stubserver.StubServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$REPO" \
  -Dapi.baseUrl="http://127.0.0.1:$PORT" -Dapp.version="${VERSION:-}" -Dfile.encoding=UTF-8 -cp "$CP" org.junit.runner.JUnitCore com.example.eastsound.Phone
