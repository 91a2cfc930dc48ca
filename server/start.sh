#!/usr/bin/env bash
# Starts the app's Parse backend on this machine: installs the server's packages from the lock
# file, starts PostgreSQL, creates its role and database when they are missing, starts parse-server
# in the background on http://localhost:1337/parse and waits until it answers.
set -euo pipefail
cd "$(dirname "$0")"
url=http://localhost:1337/parse/health
if curl -sf "$url" > /dev/null; then echo "Parse server already running"; exit 0; fi
[ -x node_modules/.bin/parse-server ] || npm ci --no-audit --no-fund
service postgresql start
psql_admin() { su postgres -c "psql -tAc \"$1\""; }
[ "$(psql_admin "select 1 from pg_roles where rolname = 'parse'")" = 1 ] || psql_admin "create role parse login password 'parse'"
[ "$(psql_admin "select 1 from pg_database where datname = 'cocktailnews'")" = 1 ] || psql_admin "create database cocktailnews owner parse"
nohup node_modules/.bin/parse-server --appId cocktailnews --clientKey cocktailnews-client \
  --masterKey cocktailnews-master --databaseURI postgres://parse:parse@localhost:5432/cocktailnews \
  --port 1337 --mountPath /parse > parse-server.log 2>&1 &
for i in $(seq 60); do
  curl -sf "$url" > /dev/null && { echo "Parse server running at http://localhost:1337/parse"; exit 0; }
  sleep 1
done
cat parse-server.log
exit 1
