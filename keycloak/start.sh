#!/usr/bin/env bash
# Starts the real Keycloak server (keycloak-quarkus-dist from Maven Central) on localhost:8180
# with the realm in keycloak/realm.json, unless a Keycloak already answers there.
# Stop it with: kill $(cat keycloak/target/keycloak.pid)
set -euo pipefail
cd "$(dirname "$0")"
version=26.4.7
realm_url=http://localhost:8180/realms/security

if curl -sf -o /dev/null "$realm_url"; then
    exit 0
fi

mkdir -p target
if [ ! -d "target/keycloak-$version" ]; then
    mvn -q dependency:copy -Dartifact=org.keycloak:keycloak-quarkus-dist:$version:tar.gz -DoutputDirectory=target
    tar -xzf "target/keycloak-quarkus-dist-$version.tar.gz" -C target
fi
home="target/keycloak-$version"
mkdir -p "$home/data/import"
cp realm.json "$home/data/import/"

nohup "$home/bin/kc.sh" start-dev --http-port=8180 --import-realm > target/keycloak.log 2>&1 &
echo $! > target/keycloak.pid

for _ in $(seq 90); do
    if curl -sf -o /dev/null "$realm_url"; then
        exit 0
    fi
    sleep 2
done
echo "Keycloak did not start, see keycloak/target/keycloak.log" >&2
exit 1
