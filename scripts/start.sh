#!/bin/bash
# The start command: builds the tests' classes, then runs the app's launcher under Robolectric with the
# stand-in server up (StartRunner). Each line of standard input taps the view with that text or id name,
# types ("id_name=text") or is a command (":back", ":home", ":sim", ":js"; README, "Start the app"); end of
# input ends the run. STUB_IP: the server's loopback address.
set -e
cd "$(dirname "$0")/.."
IP=${STUB_IP:-127.0.0.1}
mvn -q -B test-compile dependency:build-classpath -Dstub.ip="$IP" -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/test-classpath.txt </dev/null >&2
exec java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=target/hosts -Dstub.ip="$IP" \
  -Djavax.net.ssl.trustStore=target/stub-server.jks -Djavax.net.ssl.trustStorePassword=changeit \
  com.example.a14409.overtimerecord.start.StartRunner 2>/dev/null
