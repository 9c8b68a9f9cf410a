#!/bin/bash
# Stand-in of the school backend's TLS setup: remakes server.p12 (self-signed, SAN = every host in ./hosts)
# and trust.jks (its certificate) for the local backend stand-in. Password: changeit.
set -euo pipefail
cd "$(dirname "$0")"
SAN=$(awk '!/^#/ && NF>1 {printf "dns:%s,", $2}' hosts)ip:127.0.0.1
rm -f server.p12 trust.jks server.crt
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 36500 -dname CN=schoolportal.example \
  -ext "SAN=$SAN" -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias server -file server.crt -storetype JKS -keystore trust.jks -storepass changeit
rm -f server.crt
