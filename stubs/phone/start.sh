#!/usr/bin/env bash
# Start: builds the app, starts the stand-in servers on loopback, then runs the phone stand-in, which launches the
# launcher activity in Robolectric and reads one command a line on standard input (see Phone.java).
# Settings: FACEBOOK_ID and FACEBOOK_NAME name the account the Facebook stand-in signs in (none: the login is cancelled).
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
CP="target/test-classes:target/classes:$(cat target/classpath.txt):target/deps/monitor/classes.jar"
java -Djava.awt.headless=true -cp "$CP" com.pridemex.standin.StandInServer --settings src/main/res/values >&2 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 2
java -Drobolectric.usePreinstrumentedJars=false -Dfacebook.id="${FACEBOOK_ID:-}" -Dfacebook.name="${FACEBOOK_NAME:-}" \
  -cp "$CP" org.junit.runner.JUnitCore com.pridemex.moneybonus.phone.Phone
